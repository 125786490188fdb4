/*
 * Adds a confirmation step before a contact is deleted. Each click on the delete button builds and
 * shows a new ConfirmDialog whose OK listener, built by create, calls confirmDelete. confirmDelete
 * dismisses the dialog and then asks the host activity to delete the user.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

class PersonDetailMoreClickListener implements View.OnClickListener {

    private final PersonDetailMoreActivity host;

    PersonDetailMoreClickListener(PersonDetailMoreActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        final ConfirmDialog dialog = ConfirmDialog.create(host);
        dialog.setTitleText(R.string.text_persom_delete_diglog_title);
        dialog.setOkClickListener(create(this, dialog));
        dialog.show();
    }

    final void confirmDelete(ConfirmDialog dialog, View v) {
        // Any exception from dismissing is caught, so deleteUser still runs.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        host.deleteUser();
    }

    static View.OnClickListener create(final PersonDetailMoreClickListener listener, final ConfirmDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirmDelete(dialog, v);
            }
        };
    }
}
