/*
 * Connects the fusion SDK's adapter calls to the MCApiFactory API and turns its result codes into
 * the base class's after* callbacks. initSDK sets the report parameters, initializes the API and
 * registers the personal-centre exit observer, so it must run before login, pay, exit or role
 * upload. Each of those calls hands one of the observer fields to the API. The API reports back
 * through that field, which then calls afterLoginSDK, afterPaySDK, afterExitSDK or their failure
 * forms. The lifecycle hooks start the floating view on resume and stop it on stop.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.util.JyLog;
import com.weldatra.open.GPExitResult;
import com.weldatra.open.GPUserResult;
import com.weldatra.open.IGPExitObsv;
import com.weldatra.open.IGPUserObsv;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.open.PayCallback;
import com.weldatra.open.UploadRoleCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKbengwanAdapter extends BaseAdapter {

	// 从个人中心退出的回调，不做处理
	private IGPExitObsv mExitObsvPerson = new IGPExitObsv() {
		@Override
		public void onExitFinish(GPExitResult gpExitResult) {
			switch (gpExitResult.mResultCode) {
			case -2:
				break;
			case 2:
				break;
			case 0:
				break;
			case 1:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only result code -2 acts. It stops the floating view, sends the user to the home screen and
	 * then reports the exit. Every other code is ignored, so the game keeps running.
	 */
	private IGPExitObsv mExitObsv = new IGPExitObsv() {
		@Override
		public void onExitFinish(GPExitResult exitResult) {
			switch (exitResult.mResultCode) {
			case -2:
				MCApiFactory.getMCApi().stopFloating(getAppActivity());
				// 退出到手机桌面操作
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				getAppActivity().startActivity(home);
				
				// The exit is reported after the home intent has been started, so the base class
				// sees the exit only once the game has left the foreground.
				afterExitSDK();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Code 1 is a successful login, -1 is reported as a failure with that code, and 2 or any other
	 * code is ignored.
	 */
	private IGPUserObsv mUserObsv = new IGPUserObsv() {
		@Override
		public void onFinish(GPUserResult result) {
			switch (result.getmErrCode()) {
			case -1:
				afterLoginSDKFailed(result.getmErrCode(), "登录回调:登录失败  " + result.getmErrCode());
				break;
			case 2:
				break;
			case 1:
				// 登录成功后, 获取登陆信息
				String userId = result.getAccountNo();
				String token = result.getToken();
				System.out.println("userid = " + userId);
				HashMap<String, String> params = new HashMap<String, String>();
				// The account number goes under both "user_id" and "uid", next to the token, so
				// later checks can read it under either key.
				params.put("user_id", userId);
				params.put("uid", userId);
				params.put("token", token);
				afterLoginSDK(new ApiLoginAccount(userId, params));
	
				break;
			default:
				break;
			}
		}
	};
	
	private PayCallback payCallback = new PayCallback()  {
		@Override
		public void callback(String errorcode) {
			// An empty or null code is ignored. "0" and "1" both count as success, "2" fails with
			// code 2, and any other string fails with code 3; for example, "7" gives
			// afterPaySDKFailed(3, ...).
			if(!TextUtils.isEmpty(errorcode)){
				JyLog.w("errorcode = "+errorcode);
				if("0".equals(errorcode)){
					afterPaySDK();
				} else if("1".equals(errorcode)){
					afterPaySDK();
				} else if("2".equals(errorcode)){
					afterPaySDKFailed(2, "支付宝支付未获取到支付结果"+errorcode);
				} else {
					afterPaySDKFailed(3, "支付失败"+errorcode);
				}
			}
		}
	};
	
	//上传角色结果
	private UploadRoleCallBack uploadRoleCallBack = new UploadRoleCallBack()  {

		@Override
		public void onUploadComplete(String result) {
			JyLog.i("上传角色回调: "+result);
		}
	};

	/**
	 * setParams runs before init, so the channel and game values are in place before
	 * initialization. afterInitSDK is called right after init without waiting for any callback.
	 */
	@Override
	public void initSDK(Activity activity) {
		// 设置上报数据的一些参数
		MCApiFactory.getMCApi().setParams(getSdkParam("channel_id"), getSdkParam("channel_name"), getSdkParam("game_id"), getSdkParam("game_name"), getSdkParam("app_id"), getSdkParam("access_key"),
				getSdkParam("sdk_url"));
		
		// 初始化SDK
		MCApiFactory.getMCApi().init(activity, true);
		// 初始化从个人中心退出的回调接口
		MCApiFactory.getMCApi().initExitFromPersonInfoParams(mExitObsvPerson);

		afterInitSDK();
	}

	@Override
	public void login(Activity activity, String platformName) {
		MCApiFactory.getMCApi().startlogin(activity, mUserObsv);
	}

	@Override
	public void logout(Activity activity) {
	}

	@Override
	public void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject jsPayArgs) {
	
		//下订单接口
		OrderInfo order = new OrderInfo();
		//商品名称
		order.setProductName(orderInfo.getGoodsFullName());
		order.setProductDesc(orderInfo.getGoodsDesc());
		//支付金额
		order.setAmount((int) orderInfo.getPayMoneyLong());
		//传透传参数
		order.setExtendInfo(orderInfo.getFsBillNo());
		//区服名称，角色名称
		order.setServerName(roleInfo.getServerName());
		order.setRoleName(roleInfo.getRoleName());
		//支付接口
		MCApiFactory.getMCApi().pay(activity, order,payCallback);
	}

	@Override
	public void exit(Activity activity) {
		MCApiFactory.getMCApi().exitDialog(activity, mExitObsv);
	}
	
	@Override
	public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
		// Only data types of 3 or above upload the role. A type of 1 or 2 passes the outer check
		// but does nothing, and a type of 0 or below skips both checks.
		if (roleInfo.getDataType() >= 1) {
			if(roleInfo.getDataType() >= 3){
				//上传角色信息接口
				MCApiFactory.getMCApi().uploadRole(activity,getSdkParam("game_id"),  "" + roleInfo.getServerID(),  roleInfo.getServerName(), roleInfo.getRoleName(),
						"" + roleInfo.getRoleLevel(),  uploadRoleCallBack);
			}
		}
	}

	@Override
	public void showFloatView(Activity activity,boolean isShow) {
	}

	@Override
	public void onDestroy(Activity activity) {
		//游戏销毁回调接口
		super.onDestroy(activity);
	}
	
	@Override
	public void onResume(Activity activity) {
		//游戏生命周期回调接口
		super.onResume(activity);
		// The floating view is started on every resume and stopped in onStop, so it appears only
		// while the activity is in the foreground.
		MCApiFactory.getMCApi().startFloating(activity);
		MCApiFactory.getMCApi().onResume();
	}
	
	@Override
	public void onPause(Activity activity) {
		//游戏生命周期回调接口
		super.onPause(activity);
	}
	
	/**
	 * The API's stop calls run before super.onStop. onResume runs in the opposite order, calling
	 * super first.
	 */
	@Override
	public void onStop(Activity activity) {
		//游戏生命周期回调接口
		MCApiFactory.getMCApi().stopFloating(activity);
		MCApiFactory.getMCApi().onStop(activity);
		super.onStop(activity);
	}
	
	@Override
	public boolean isShowExitDialog() {
		// Returning true asks the caller to show an exit dialog, which exit() supplies through
		// exitDialog.
		return true;
	}

}
