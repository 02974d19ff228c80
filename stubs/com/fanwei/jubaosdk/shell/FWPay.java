// Stand-in for the Jubao pay SDK's FWPay (billing): answers unpaid unless a test's own setPaid(true) call.
package com.fanwei.jubaosdk.shell;

import android.app.Activity;
import android.text.TextUtils;

import com.fanwei.jubaosdk.common.core.OnPayResultListener;

public class FWPay {
	private static String appId;
	private static boolean paid;

	public static void init(Activity activity, String id, boolean debug) {
		appId = id;
	}

	/** A test's own call: whether the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(Activity activity, PayOrder order, int payType, OnPayResultListener listener) {
		if (TextUtils.isEmpty(appId)) {
			listener.onFailed(-1, "支付未初始化", order.payId);
		} else if (TextUtils.isEmpty(order.payId) || TextUtils.isEmpty(order.amount)) {
			listener.onFailed(-2, "订单信息不完整", order.payId);
		} else if (paid) {
			listener.onSuccess(0, "支付成功", order.payId);
		} else {
			listener.onFailed(1, "支付未完成", order.payId);
		}
	}
}
