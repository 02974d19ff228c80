/*
 * Receives a web payment result; MCWapPayActivity sends "0" when paid and "-1" otherwise.
 */
package com.weldatra.paysdk.callback;

public interface WftPayCallback {
    void onResult(String code);
}
