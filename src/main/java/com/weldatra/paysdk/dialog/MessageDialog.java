/*
 * Shows an alert with a title, a message and one button, then returns the dialog, which is already
 * visible. The null listener means the button only closes the alert.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialog {

    public static AlertDialog show(Context context, String title, String message,
                                   Context owner, String buttonText) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }
}
