/*
 * Dialog fragment offering two ways to pay: platform coins and bound platform coins. Its Builder
 * writes texts and listeners straight into one instance made in advance, and show adds that
 * instance and runs pending transactions. The view is built in code as four text rows and three
 * buttons. Taps on the two pay buttons go back through PtbTypeCallback.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.callback.PtbTypeCallback;
import com.weldatra.paysdk.entity.PayInfo;

public class SelectPTBTypeDialog extends DialogFragment {

    /**
     * These fields are set by the Builder before show and read only when onCreateView builds the
     * view.
     */
    private String title;
    private String balanceText;
    private String payAmountText;
    private String boundBalanceText;
    private PtbTypeCallback typeCallback;
    private View.OnClickListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; for example, a density of 3.0 gives 48px of padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        addText(root, title).setTextSize(18);
        addText(root, balanceText);
        addText(root, boundBalanceText);
        // The rows appear in this order: title, balance, bound balance, then the amount to pay.
        addText(root, payAmountText);

        addButton(root, "平台币支付").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped button and false for the ordinary option.
                typeCallback.onSelect(v, false);
            }
        });
        addButton(root, "绑定平台币支付").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true so the receiver knows the bound option was chosen.
                typeCallback.onSelect(v, true);
            }
        });
        // The close button only calls the caller's listener, so that listener has to close the
        // dialog itself, for example with closeDialog. A null listener leaves the button doing
        // nothing.
        addButton(root, "关闭").setOnClickListener(dismissListener);
        return root;
    }

    private TextView addText(LinearLayout root, String text) {
        TextView view = new TextView(root.getContext());
        view.setText(text);
        root.addView(view);
        return view;
    }

    private Button addButton(LinearLayout root, String text) {
        Button button = new Button(root.getContext());
        button.setText(text);
        root.addView(button);
        return button;
    }

    /**
     * Guarded by isAdded, so a second call, or a call after the fragment has detached, does
     * nothing.
     */
    public void closeDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public static class Builder {
        /**
         * Each Builder owns exactly one dialog, made when the Builder is created, and the setters
         * change that instance directly.
         */
        private final SelectPTBTypeDialog dialog = new SelectPTBTypeDialog();

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setBalanceText(String text) {
            dialog.balanceText = text;
            return this;
        }

        public Builder setPayAmountText(String text) {
            dialog.payAmountText = text;
            return this;
        }

        public Builder setBoundBalanceText(String text) {
            dialog.boundBalanceText = text;
            return this;
        }

        public Builder setTypeCallback(PtbTypeCallback callback) {
            dialog.typeCallback = callback;
            return this;
        }

        public Builder setDismissListener(View.OnClickListener listener) {
            dialog.dismissListener = listener;
            return this;
        }

        public SelectPTBTypeDialog show(Context context, FragmentManager manager, PayInfo payInfo) {
            dialog.show(manager, "mc_ptb_type");
            // Runs the show transaction at once, so closeDialog works as soon as show returns.
            manager.executePendingTransactions();
            return dialog;
        }
    }
}
