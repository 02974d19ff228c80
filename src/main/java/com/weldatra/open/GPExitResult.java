/*
 * Carries an exit result code; MCApi.exitDialog sends -2 on confirm.
 */
package com.weldatra.open;

public class GPExitResult {
    public int mResultCode;

    public GPExitResult(int resultCode) {
        mResultCode = resultCode;
    }
}
