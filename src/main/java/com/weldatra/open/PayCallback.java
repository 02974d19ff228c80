/*
 * Game-side result callback; the shown payment flows pass "0" for success.
 */
package com.weldatra.open;

public interface PayCallback {
    void callback(String code);
}
