/*
 * Routes an order to the channel adapter from AdapterManager. When no adapter exists, the order is
 * only logged and dropped with no listener callback, so the game hears nothing back.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;

import org.json.JSONObject;

public class ThirdSdkUtil {

	private static ThirdSdkUtil instance;

	public static synchronized ThirdSdkUtil getInstance() {
		if (instance == null) {
			instance = new ThirdSdkUtil();
		}
		return instance;
	}

	// 项目中的第三方SDK只有渠道适配器，订单交给它支付
	public void pay3rdSdk(Activity activity, FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject payArgs) {
		IAdapter adapter = AdapterManager.getAdapter();
		if (adapter == null) {
			JyLog.e("pay3rdSdk，未找到渠道适配器,无法支付");
			return;
		}
		adapter.pay(activity, orderInfo, roleInfo, payArgs);
	}
}
