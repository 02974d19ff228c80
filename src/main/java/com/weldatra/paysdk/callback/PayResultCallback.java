/*
 * Receives a payment result as a single code string.
 */
package com.weldatra.paysdk.callback;

public interface PayResultCallback {
    void onResult(String code);
}
