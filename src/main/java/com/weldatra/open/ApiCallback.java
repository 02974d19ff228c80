/*
 * Keeps two pay callbacks in public static fields that any code can read, each setter replacing
 * the last; order() reads the current order from the PayManager singleton.
 */
package com.weldatra.open;

import com.weldatra.paysdk.callback.JbyPayCallback;
import com.weldatra.paysdk.callback.WftPayCallback;
import com.weldatra.paysdk.choosepay.PayManager;

public class ApiCallback {
    public static WftPayCallback mWFTPayCallback;
    public static JbyPayCallback mJBYPayCallback;

    public static OrderInfo order() {
        return PayManager.getInstance().getOrderInfo();
    }

    public static void setWFTWapPayCallback(WftPayCallback callback) {
        mWFTPayCallback = callback;
    }

    public static void setJBYCallback(JbyPayCallback callback) {
        mJBYPayCallback = callback;
    }
}
