/*
 * Gives channel adapters their shared parts. Each after* method forwards a result to the
 * FsListener stored in FsLocalSaveHelper, logging and dropping it when none is set. afterLoginSDK
 * keeps the login params that getPayTokens later serializes for the fusion pay request. The
 * lifecycle methods only record the latest activity for getAppActivity.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseAdapter implements IAdapter {

	private Activity appActivity;
	private HashMap<String, String> loginParams;

	public String getSdkParam(String key) {
		return FusionConfigHelper.getInstance().getSdkParam(key);
	}

	public Activity getAppActivity() {
		return appActivity;
	}

	private FsListener getListener(String from) {
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener == null) {
			JyLog.e(from + "，未设置SDK监听器,无法回调结果");
		}
		return listener;
	}

	public void afterInitSDK() {
		FsListener listener = getListener("afterInitSDK");
		if (listener != null) {
			listener.onInitSuccess();
		}
	}

	public void afterLoginSDK(ApiLoginAccount account) {
		// Stored before the listener runs, so getPayTokens already returns these params inside
		// onLoginSuccess.
		loginParams = account.getParams();
		FsListener listener = getListener("afterLoginSDK");
		if (listener != null) {
			listener.onLoginSuccess(account);
		}
	}

	public void afterLoginSDKFailed(int code, String msg) {
		FsListener listener = getListener("afterLoginSDKFailed");
		if (listener != null) {
			listener.onLoginFailed(code, msg);
		}
	}

	public void afterPaySDK() {
		FsListener listener = getListener("afterPaySDK");
		if (listener != null) {
			listener.onPaySuccess();
		}
	}

	public void afterPaySDKFailed(int code, String msg) {
		FsListener listener = getListener("afterPaySDKFailed");
		if (listener != null) {
			// from is always 1 here, the channel-SDK origin in FsListener's code list.
			listener.onPayFailed(1, code, msg);
		}
	}

	public void afterExitSDK() {
		FsListener listener = getListener("afterExitSDK");
		if (listener != null) {
			listener.onExit();
		}
	}

	@Override
	public String getPayTokens() {
		// Gives an empty string before any login; otherwise the map as a JSON object, so
		// {token=abc} becomes {"token":"abc"}.
		return loginParams == null ? "" : new JSONObject(loginParams).toString();
	}

	@Override
	public void onDestroy(Activity activity) {
		appActivity = activity;
	}

	@Override
	public void onResume(Activity activity) {
		appActivity = activity;
	}

	@Override
	public void onPause(Activity activity) {
		appActivity = activity;
	}

	@Override
	public void onStop(Activity activity) {
		appActivity = activity;
	}
}
