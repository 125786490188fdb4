/*
 * Gives subclasses one reusable loading dialog. showDialog creates it on first use, sets its text
 * and cancelability, and shows it unless the activity is finishing; dismissDialog hides it.
 * dialogShowing tracks whether it is up, and is cleared both by dismissDialog and by the dismiss
 * listener.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldaren.prints.custom.ui.dialog.LoadingDialog;

public class BaseFragment extends Fragment {
    protected LoadingDialog loadingDialog = null;
    protected boolean dialogShowing = false;

    /**
     * Reached through DialogDismissListener, so the flag also resets when the user cancels a
     * cancelable dialog.
     */
    void onDialogDismissed(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * An id that cannot be resolved is only logged, and the dialog is still shown, just without
     * its prompt text.
     */
    public void showDialog(int resPromptText, boolean cancelable) {
        String promptText = "";
        try {
            promptText = getString(resPromptText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDialog(promptText, cancelable);
    }

    /**
     * A dialog that is already up is dismissed first, so the new message and cancelability take
     * effect on a fresh show.
     */
    public void showDialog(String promptText, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), promptText);
        } else if (loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog.setMessage(promptText);
        loadingDialog.setCancelable(cancelable);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setOnDismissListener(DialogDismissListener.create(this));
            // The show is skipped on a finishing activity, and dialogShowing then stays false.
            if (!getActivity().isFinishing()) {
                try {
                    loadingDialog.show();
                    dialogShowing = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
