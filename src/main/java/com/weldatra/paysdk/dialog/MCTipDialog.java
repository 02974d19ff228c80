/*
 * Progress-style dialog fragment that shows one message. Its Builder creates, shows and commits it
 * synchronously. dismiss is overridden so that calls after the fragment has detached are ignored.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

public class MCTipDialog extends DialogFragment {

    private String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        return dialog;
    }

    /** Safe at any time: does nothing once the fragment has left its activity. */
    @Override
    public void dismiss() {
        if (isAdded()) {
            // The state-loss variant also works after the activity has saved its instance state.
            dismissAllowingStateLoss();
        }
    }

    public static class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MCTipDialog show(Context context, FragmentManager manager) {
            MCTipDialog dialog = new MCTipDialog();
            dialog.message = message;
            dialog.show(manager, "mc_tip");
            // Runs the show transaction at once, so the fragment is already added when the caller
            // gets it back and an immediate dismiss takes effect.
            manager.executePendingTransactions();
            return dialog;
        }
    }
}
