/*
 * Receives a payment result as a code together with a message string.
 */
package com.weldatra.paysdk.callback;

public interface JbyPayCallback {
    void onResult(String code, String message);
}
