/*
 * Lets the game hear init, login, pay and exit outcomes; FsLocalSaveHelper keeps the one instance.
 */
package com.oblelio.fusionsdk.listener;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;

public interface FsListener {

	void onInitSuccess();

	void onLoginSuccess(ApiLoginAccount account);

	void onLoginFailed(int code, String msg);

	void onPaySuccess();

	// from: 1 渠道SDK, 2 融合支付, 3 SDK内部支付页
	void onPayFailed(int from, int code, String msg);

	void onExit();
}
