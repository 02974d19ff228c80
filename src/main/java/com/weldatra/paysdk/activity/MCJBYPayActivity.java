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
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 23:
				String message2 = (String) msg.obj;
				ToastUtil.show(MCJBYPayActivity.this, message2);
				break;
			case 67:
				
				PayOrderInfo payOrderInfo = (PayOrderInfo) msg.obj;
				String appid = payOrderInfo.getAppId();
				if (appid != null) {
					FWPay.init(MCJBYPayActivity.this, appid, false);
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
				MCJBYPayActivity.this.finish();
				break;
			}
		}

	};

	private void startPay(Bundle bundle) {
		if (bundle == null) {
			finish();
		} else {
			PayRequest payRequest = new PayRequest();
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
	public void onFailed(Integer arg0, String s, String s1) {
		Logger.error("MCJBYPayActivity", "jby pay fail");
		Logger.error("MCJBYPayActivity", "s: " + s);
		Logger.error("MCJBYPayActivity", "s1: " + s1);
		ApiCallback.mJBYPayCallback.onResult("-1", s);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public void onSuccess(Integer arg0, String s, String s1) {
		Logger.info("MCJBYPayActivity", "onSuccess: ");
		Logger.info("MCJBYPayActivity", "msg: " + s);
		Logger.info("MCJBYPayActivity", "order_num: " + s1);
		ApiCallback.mJBYPayCallback.onResult("0", s);
	}

}
