/*
 * Declares what a channel adapter must do: the init, login, pay, role and exit calls a game makes,
 * the activity lifecycle hooks it forwards, and the login tokens the fusion pay request needs.
 * AdapterManager hands out the one implementation.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;

import org.json.JSONObject;

public interface IAdapter {

	void initSDK(Activity activity);

	void login(Activity activity, String platformName);

	void logout(Activity activity);

	void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject jsPayArgs);

	void exit(Activity activity);

	void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo);

	void showFloatView(Activity activity, boolean isShow);

	void onDestroy(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	boolean isShowExitDialog();

	// 登录后拿到的参数(JSON文本)，支付时提交给融合服务器
	String getPayTokens();
}
