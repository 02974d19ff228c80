/*
 * Reads purchase fields from the launching intent's extras and posts them through PayRequest,
 * which reports back through the handler. A message with what 67 carries a PayOrderInfo: its app
 * id initialises FWPay, and the order is then passed to FWPay.pay with this activity as the result
 * listener. A message with what 23 shows its string as a toast. FWPay results are logged and
 * forwarded to ApiCallback.mJBYPayCallback, with "0" on success and "-1" on failure.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fanwei.jubaosdk.common.core.OnPayResultListener;
import com.fanwei.jubaosdk.shell.FWPay;
import com.fanwei.jubaosdk.shell.PayOrder;
import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.entity.PayOrderInfo;
import com.weldatra.paysdk.http.request.PayRequest;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.ToastUtil;

public class MCJBYPayActivity extends Activity implements OnPayResultListener {
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * PayRequest's results are handled on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 23:
				ToastUtil.show(MCJBYPayActivity.this, (String) msg.obj);
				break;
			case 67:
				
				// The obj of a 67 message is cast straight to PayOrderInfo, so any other object
				// type throws ClassCastException.
				PayOrderInfo payOrderInfo = (PayOrderInfo) msg.obj;
				String appId = payOrderInfo.getAppId();
				// Without an app id, FWPay is never initialised and no payment starts; only an
				// error is logged.
				if (appId != null) {
					FWPay.init(MCJBYPayActivity.this, appId, false);
					PayOrder order = new PayOrder();
					order.setAmount(payOrderInfo.getAmount())
							.setGoodsName(payOrderInfo.getGoodsName())
							.setPayId(payOrderInfo.getPayId())
							.setPlayerId(payOrderInfo.getPlayerId());
					FWPay.pay(MCJBYPayActivity.this, order, 0,
							MCJBYPayActivity.this);
				} else {
					Logger.error("MCJBYPayActivity", "appid is null");
				}
				// Runs in both branches, so the activity closes after the order is handed to FWPay
				// or after it is rejected.
				MCJBYPayActivity.this.finish();
				break;
			}
		}

	};

	private void startPay(Bundle bundle) {
		// With no extras, the activity closes without sending any request.
		if (bundle == null) {
			finish();
		} else {
			PayRequest payRequest = new PayRequest();
			// Absent keys fall back to empty strings, so none of these setters receives null for a
			// missing key.
			payRequest.setGoodsName(bundle.getString("goodsname", ""));
			payRequest.setGoodsPrice(bundle.getString("goodsprice", ""));
			payRequest.setRemark(bundle.getString("remark", ""));
			payRequest.setExtend(bundle.getString("extend", ""));
			payRequest.setPayType(bundle.getString("paytype", ""));
			payRequest.setServerName(bundle.getString("serverName", ""));
			payRequest.setRoleName(bundle.getString("roleName", ""));
			payRequest.post(handler);
			
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		startPay(bundle);

	}

	@Override
	public void onFailed(Integer code, String message, String payId) {
		Logger.error("MCJBYPayActivity", "jby pay fail");
		Logger.error("MCJBYPayActivity", "msg: " + message);
		Logger.error("MCJBYPayActivity", "order_num: " + payId);
		ApiCallback.mJBYPayCallback.onResult("-1", message);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public void onSuccess(Integer code, String message, String payId) {
		Logger.info("MCJBYPayActivity", "onSuccess: ");
		Logger.info("MCJBYPayActivity", "msg: " + message);
		Logger.info("MCJBYPayActivity", "order_num: " + payId);
		ApiCallback.mJBYPayCallback.onResult("0", message);
	}

}
