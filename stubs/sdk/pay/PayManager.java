// Stand-in for the Junfutong pay SDK's PayManager (billing): answers unpaid unless a test's own setPaid(true) call.
package sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import sdk.pay.listener.PayRequestListener;
import sdk.pay.listener.PayResultListener;
import sdk.pay.model.OrderParams;

public class PayManager {
	private static boolean paid;
	private static int counter;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final String accountId;
	private final String appKey;
	private PayRequestListener listener;
	private String paymentId;

	public PayManager(Activity activity, String accountId, String appKey, String userId, String payType,
			PayRequestListener listener, boolean debug) {
		this.accountId = accountId;
		this.appKey = appKey;
		this.listener = listener;
	}

	/** A test's own call: whether the next checks see the payment as made. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void pay(OrderParams order, int typeId) {
		boolean ok = order != null && order.isSigned() && !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(appKey);
		paymentId = ok ? "JFT" + typeId + "-" + (++counter) : null;
		final String id = paymentId;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRequestResult(id);
				}
			}
		});
	}

	public void checkPayResult(final PayResultListener resultListener) {
		final int code = paymentId != null && paid ? 1 : 0;
		main.post(new Runnable() {
			@Override
			public void run() {
				resultListener.onPayResult(code);
			}
		});
	}

	public void destroy() {
		listener = null;
		paymentId = null;
	}
}
