/*
 * Holds the order and callback for the pay screen in a process-wide singleton. startPay checks
 * channel info and the login session, then opens MCChoosePayActivity. getOrderInfo and
 * getPayCallback return whatever the last accepted startPay stored.
 */
package com.weldatra.paysdk.choosepay;

import android.content.Context;
import android.content.Intent;

import com.weldatra.open.OrderInfo;
import com.weldatra.open.PayCallback;
import com.weldatra.paysdk.activity.MCChoosePayActivity;
import com.weldatra.paysdk.utils.StringUtils;
import com.weldatra.paysdk.utils.ToastUtil;

public class PayManager {
    private static PayManager instance;

    private OrderInfo orderInfo = null;
    private PayCallback payCallback;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void startPay(Context context, OrderInfo info, final PayCallback callback) {
        if (!SdkInfo.getInstance().hasChannelInfo()) {
            ToastUtil.show(context, "渠道信息异常");
            return;
        }

        // These are stored after the channel check but before the login check, so a call rejected
        // for no login still replaces the previous order and callback.
        payCallback = callback;
        orderInfo = info;


        if (StringUtils.isEmpty(SessionManager.getInstance().getSessionKey())) {
            ToastUtil.show(context, "用户未登录");
            return;
        }
        // A non-Activity context would need the new-task flag for this start to succeed.
        context.startActivity(new Intent(context, MCChoosePayActivity.class));
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }
}
