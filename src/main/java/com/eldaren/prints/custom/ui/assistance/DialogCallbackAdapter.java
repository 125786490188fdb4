/*
 * Bridges AssistantDialog's confirm callback to DialogActivity by passing the confirmed text and
 * star count straight to updateContent. The activity is held through a strong, final reference.
 */
package com.eldaren.prints.custom.ui.assistance;

import com.eldaren.prints.custom.ui.view.AssistantDialog;

final class DialogCallbackAdapter implements AssistantDialog.OnConfirmListener {
    private final DialogActivity mActivity;

    private DialogCallbackAdapter(DialogActivity activity) {
        mActivity = activity;
    }

    public static AssistantDialog.OnConfirmListener wrap(DialogActivity activity) {
        return new DialogCallbackAdapter(activity);
    }

    @Override
    public void onConfirm(String content, int star) {
        mActivity.updateContent(content, star);
    }
}
