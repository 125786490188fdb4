/*
 * A single shared, stateless click listener that closes whichever dialog it belongs to;
 * showUpdateDialog attaches it to the second button of a cancellable update dialog.
 */
package com.eldaren.prints.custom.manager;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    private DismissClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    private static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateManager.dismissDialog(dialog, which);
    }
}
