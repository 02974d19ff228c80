/*
 * Routes a game's payment request through the fusion server and then to the payment path the
 * server chooses. createManagement must store an Activity first, because the built-in payment
 * screen is launched from that static field. fusionSdkPay reads the adapter's pay tokens and sends
 * the order to JyApiManager. Its callback then reads pay_args, which may be AES-encrypted, and
 * dispatches on pay_type: 1 goes to pay4Oblelio and the internal payment screen, 3 goes to
 * ThirdSdkUtil, and anything else goes to the current adapter. Failures reach the game through the
 * FsListener held by FsLocalSaveHelper.
 */
package com.oblelio.fusionsdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.payment.jyoupay.MainPaymentActivity;
import com.oblelio.fusionsdk.payment.jyoupay.args.AlipayPayArgs;
import com.oblelio.fusionsdk.payment.jyoupay.args.AlipayWapPayArgs;
import com.oblelio.fusionsdk.payment.jyoupay.args.HeepayH5PayArgs;
import com.oblelio.fusionsdk.payment.jyoupay.args.HeepayPayArgs;
import com.oblelio.fusionsdk.payment.jyoupay.args.WftpayPayArgs;
import com.oblelio.fusionsdk.payment.jyoupay.args.YeepayPayArgs;
import com.oblelio.fusionsdk.util.CryptAES;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManagement {

	//微信支付URL
	public static final String SWIFTPASS_WXPAY_URL = "https://paya.swiftpass.cn/pay/gateway";
	
	//PayType
	public static final int FUSION_PAY_TYPE_OBLELIO = 1;
	public static final int FUSION_PAY_TYPE_SDK_SELF = 2;
	public static final int FUSION_PAY_TYPE_3RD_SDK = 3;

	
	//JSON_TYPE_String
	private static String ALIPAY_JSON_TYPE="alipay";
	private static String YEEPAY_JSON_TYPE="yeepay";
	private static String WXHEEPAY_JSON_TYPE="weixinheepay";
	private static String WXHEEPAY_JSON_H5_TYPE="weixinheepay2";
	private static String WXSWIFTPASSPAY_JSON_TYPE="weixinswiftpass";
	private static String ALIPAY_WAP_JSON_TYPE="alipaywap";
	//activityInstance
	public static Activity activityInstance=null;
	//微信包名
	public static String WXPackageName="com.tencent.mm";
	//保存用于启动支付界面的Activity
	public static void createManagement (Activity activity){
		// The Activity is kept in a static field and replaced by each later call. It must be set
		// before any pay_type 1 order reaches pay4OblelioByArgs.
		activityInstance=activity;
	}
	
	//SDK支付失败回调
	private static void afterPaySDKFailed(int resultCode, String msg) {
		// The first argument to onPayFailed is always 2 here. With no listener set, the failure is
		// only logged and the game hears nothing.
		FsListener sdkListener = FsLocalSaveHelper.getInstance().getFsListener();
		if (sdkListener != null) {
			sdkListener.onPayFailed(2, resultCode, msg);
		} else {
			JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
		}
	}
	
	/**
	 * SDK支付,调用平台支付
	 * 
	 * @param activity
	 * @param fsBillNo
	 * @param fsPayParams
	 * @param roleInfo
	 */
	public static void fusionSdkPay(Activity activity, String fsBillNo, FsPayParams fsPayParams, GameRoleInfo roleInfo) {
		// The tokens are read once and sent with the order. They are an empty string when no
		// adapter is set.
		String tokenJson = getAdapterPayTokens();
		
		// For MSDK without a pfkey, the adapter's pay is called instead and no order is sent to
		// the server.
		if (isCancelAuthorization4MSDK(activity)) {
			return;
		}
		
		// 1、提交数据到接口
		JyApiManager.getInstance().callPayRequest(activity, fsBillNo, fsPayParams, roleInfo, tokenJson, new ApiPayRequestCallback() {
			@Override
			public void onPayRequestCallback(Map<String, Object> apiResults) {
				// A null result map is dropped silently, with no failure callback.
				if (apiResults != null) {
					int resultCode = (Integer) apiResults.get("code");
					if (resultCode == 0) {
						int payType = (Integer) apiResults.get("pay_type");
						String encType = (String) apiResults.get("enc_type");
						String fsBillNo = (String) apiResults.get("fs_bill_no");
						String payArgsJson;
						// pay_args is decrypted with CryptAES only when enc_type is exactly "AES",
						// and is then a string. Otherwise it is read as a JSONObject.
						if (!TextUtils.isEmpty(encType) && encType.equals("AES")) {
							payArgsJson = CryptAES.AES_Decrypt("YOUR_AES_KEY_16B", (String) apiResults.get("pay_args"));
						} else {
							payArgsJson = ((JSONObject) apiResults.get("pay_args")).toString();
						}
						try {
							if (TextUtils.isEmpty(payArgsJson)) {
								JyLog.e("onPayRequestCallback,api error,payArgs is empty");
								// resultCode is always 0 on this branch, so the listener gets code
								// 0 with the error message.
								afterPaySDKFailed(resultCode, "充值API参数不能为空！");
							} else {
								JSONObject payArgs = new JSONObject(payArgsJson);
								if (FUSION_PAY_TYPE_OBLELIO == payType) {
									pay4Oblelio(fsBillNo, payArgs);
								} else if (FUSION_PAY_TYPE_3RD_SDK == payType) {
									pay4ThirdSdk(activity, fsPayParams, roleInfo, fsBillNo, payArgs);
								} else {
									pay4Adapter(activity, fsBillNo, payArgs, fsPayParams, roleInfo);
								}
							}
						} catch (JSONException e) {
							JyLog.e("fusionSdkPay exception=" + e.getMessage(), e);
							afterPaySDKFailed(resultCode, e.getMessage());
						}
					} else {
						// Code 1018 with need_relogin 1 sends pay_args to the adapter's pay with
						// an empty FsOrderInfo and GameRoleInfo. Without that flag, the server's
						// msg is reported as a failure.
						if (resultCode == 1018) {
							try {
								String payArgsJson = ((JSONObject) apiResults.get("pay_args")).toString();
								JSONObject payArgs = new JSONObject(payArgsJson);
								int needRelogin = payArgs.optInt("need_relogin");
								if (needRelogin == 1) {
									IAdapter adapter = AdapterManager.getAdapter();
									if (adapter != null) {
										FsOrderInfo orderInfo = new FsOrderInfo();
										GameRoleInfo roleInfo = new GameRoleInfo();
										adapter.pay(activity, orderInfo, roleInfo, payArgs);
									}
								} else {
									afterPaySDKFailed(resultCode, (String) apiResults.get("msg"));
								}
							} catch (Exception e) {
								JyLog.e(e.getMessage());
								afterPaySDKFailed(resultCode, e.getMessage());
							}
						} else {
							afterPaySDKFailed(resultCode, (String) apiResults.get("msg"));
						}
					}
				}
			}
		});
	}
	
	private static String getAdapterPayTokens() {
		String tokens = "";
		
		IAdapter adapter = AdapterManager.getAdapter();
		if (adapter != null) {
			tokens = adapter.getPayTokens();
		}
		
		return tokens;
	}
	
	/**
	 * Returns true only when the SDK name is MSDK and the token JSON has no non-empty "pfkey". In
	 * that case it first calls the adapter's pay with need_pay 1, pay_gold 1 and zoneid "1". If
	 * the tokens are not valid JSON, for example the empty string returned when no adapter is set,
	 * the exception is logged and false lets the normal payment go ahead.
	 */
	private static boolean isCancelAuthorization4MSDK(Activity activity) {
		if (FusionPlatform.SDK_MSDK.equals(FusionConfigHelper.getInstance().getSdkName())) {
			try {
				JSONObject object = new JSONObject(getAdapterPayTokens());
				JyLog.e(object.toString());
				if (TextUtils.isEmpty(object.optString("pfkey"))) {
					JSONObject temp = new JSONObject();
					temp.put("need_pay", 1);
					temp.put("pay_gold", 1);
					temp.put("zoneid", "1");
					IAdapter adapter = AdapterManager.getAdapter();
					if (adapter != null) {
						adapter.pay(activity, new FsOrderInfo(), new GameRoleInfo(), temp);
					}
					return true;
				}
			} catch (Exception e) {
				JyLog.e(e.getMessage());
			}
		}

		return false;
	}
	
	private static void pay4ThirdSdk(Activity activity, FsPayParams fsPayParams, GameRoleInfo roleInfo, String fsBillNo, JSONObject payArgs) {
		JyLog.i("pay4ThirdSdk");
		String fsNotifyUrl = payArgs.optString("fs_notify_url");
		String fsGoodsId = payArgs.optString("fs_goods_id");
		String goodsId = fsPayParams.getGoodsId();

		// A non-empty fs_goods_id from the server overrides the game's goods id. For example, a
		// game id "g1" with server "g9" gives "g9", while a server value of "" keeps "g1".
		if (fsGoodsId != null && fsGoodsId.length() > 0) {
			goodsId = fsGoodsId;
		}
		JyLog.i("fsNotifyUrl=" + fsNotifyUrl);
		JyLog.i("fsBillNo=" + fsBillNo);
		JyLog.i("goodsId=" + goodsId);
		FsOrderInfo fsOrderInfo = new FsOrderInfo(fsPayParams.getPayMoney(), fsPayParams.getGoodsName(), fsPayParams.getGoodsDesc(), goodsId, fsBillNo, fsNotifyUrl);
		fsOrderInfo.setCpExt(fsPayParams.getCpExt());
		fsOrderInfo.setIsSandbox(fsPayParams.getIsSandbox());
		fsOrderInfo.setExchangeGoldRate(fsPayParams.getExchangeGoldRate());
		fsOrderInfo.setGoodsCount(fsPayParams.getGoodsCount());

		// The order passed on carries the server's bill number and notify URL, while the money,
		// name, description and extra fields come from the game's FsPayParams.
		ThirdSdkUtil.getInstance().pay3rdSdk(activity, fsOrderInfo, roleInfo, payArgs);
	}
	
	private static void pay4Adapter(Activity activity, String fsBillNo, JSONObject payArgs, FsPayParams fsPayParams, GameRoleInfo roleInfo) {
		JyLog.i("pay4Adapter");
		IAdapter adapter = AdapterManager.getAdapter();
		// Without an adapter the method returns without calling the listener, so no failure is
		// reported.
		if (adapter != null) {
			String fsNotifyUrl = payArgs.optString("fs_notify_url");
			JyLog.i("fsNotifyUrl=" + fsNotifyUrl);
			JyLog.i("fsBillNo=" + fsBillNo);
			String fsGoodsId = payArgs.optString("fs_goods_id");
			String goodsId = fsPayParams.getGoodsId();

			if (fsGoodsId != null && fsGoodsId.length() > 0) {
				goodsId = fsGoodsId;
			}
			FsOrderInfo fsOrderInfo = new FsOrderInfo(fsPayParams.getPayMoney(), fsPayParams.getGoodsName(), fsPayParams.getGoodsDesc(), goodsId, fsBillNo, fsNotifyUrl);
			fsOrderInfo.setCpExt(fsPayParams.getCpExt());
			fsOrderInfo.setIsSandbox(fsPayParams.getIsSandbox());
			fsOrderInfo.setExchangeGoldRate(fsPayParams.getExchangeGoldRate());
			fsOrderInfo.setGoodsCount(fsPayParams.getGoodsCount());
			
			// The raw payArgs goes to the adapter alongside the built order, so adapter-specific
			// server fields are still available there.
			adapter.pay(activity, fsOrderInfo, roleInfo, payArgs);
		}
	}
	
	/**
	 * Walks the "paydata" array and builds one args object per recognized paytype, then launches
	 * the payment screen with all of them. A later entry of the same paytype overwrites an earlier
	 * one. If "paydata" is missing, every args object stays null and only the weixinPayType and
	 * is_weixin_yeepay values can reach the intent.
	 */
	private static void pay4Oblelio(String fsBillNo, JSONObject payArgs) {
		String subject = null;
		String body = null;
		String rmb = null;
		String notifyUrl = null;
		String outTradeNo = null;
		String partner = null;
		String sellerID = null;
		String myPrivateKey = null;
		
		String myYeePayUrl = null;
		String myYeePaySuccessUrl = null;
		
		String heePayUrl = null;
		String heePaySuccessUrl = null;
		
		String swiftPassWXPayParams = null;
		
		String alipayWapUrl=null;
		String alipaySuccessUrl=null;
		String weixinPayType=payArgs.optString("weixinPayType");
		String isWeixinYeepay=payArgs.optString("is_weixin_yeepay");
		
		String heePayH5Url = null;
		String heePayH5SuccessUrl = null;
		
		JSONArray paydata = payArgs.optJSONArray("paydata");
		
		AlipayPayArgs alipayArgs = null;
		YeepayPayArgs yeepayArgs = null;
		HeepayPayArgs heepayArgs = null;
		WftpayPayArgs wftpayArgs = null;
		AlipayWapPayArgs alipayWapArgs = null;
		HeepayH5PayArgs heepayH5Args = null;
		
		if (paydata != null) {
			for (int index = 0; index < paydata.length(); index++) {
				JSONObject data = paydata.optJSONObject(index);
				String paytype = data.optString("paytype");
				// The checks are separate ifs rather than else-ifs, but a paytype equals at most
				// one constant, so at most one branch runs per entry.
				if (paytype.equals(ALIPAY_JSON_TYPE)) { // 1、支付宝
					subject = data.optString("subject");
					body = data.optString("body");
					rmb = data.optString("rmb");
					notifyUrl = data.optString("notifyurl");
					outTradeNo = data.optString("outtradeNo");
					partner = data.optString("partner");
					sellerID = data.optString("sellerid");
					myPrivateKey = data.optString("myprivateKey");

					alipayArgs = new AlipayPayArgs(subject, body, rmb,
							notifyUrl, outTradeNo, partner, sellerID,
							myPrivateKey);

				}
				if(paytype.equals(ALIPAY_WAP_JSON_TYPE)){
					alipayWapUrl = data.optString("alipayWapUrl");
					alipaySuccessUrl=data.optString("alipaySuccessUrl");
					
					alipayWapArgs = new AlipayWapPayArgs(alipayWapUrl,
							alipaySuccessUrl);
					
				}
				
				if (paytype.equals(YEEPAY_JSON_TYPE)) { // 2、易宝支付
					myYeePayUrl = data.optString("yeepayurl");
					myYeePaySuccessUrl = data.optString("yeepaysuccessurl");
					yeepayArgs = new YeepayPayArgs(myYeePayUrl,
							myYeePaySuccessUrl);
				}

				if (paytype.equals(WXHEEPAY_JSON_TYPE)) { // 3、微信支付
					heePayUrl = data.optString("heepayUrl");
					heePaySuccessUrl = data.optString("heepaysuccessUrl");
					heepayArgs = new HeepayPayArgs(heePayUrl,
							heePaySuccessUrl);
				}
				
				// This entry reads the same "heepayUrl" and "heepaysuccessUrl" keys as
				// WXHEEPAY_JSON_TYPE, but it fills HeepayH5PayArgs, which is sent under the H5
				// extra names.
				if(paytype.equals(WXHEEPAY_JSON_H5_TYPE)){
					heePayH5Url=data.optString("heepayUrl");
					heePayH5SuccessUrl=data.optString("heepaysuccessUrl");
					heepayH5Args=new HeepayH5PayArgs(heePayH5Url, heePayH5SuccessUrl);
				}

				if (paytype.equals(WXSWIFTPASSPAY_JSON_TYPE)) { // 4、威富通
					swiftPassWXPayParams = data.optString("swiftpassPayXml");
					wftpayArgs = new WftpayPayArgs(swiftPassWXPayParams);
				}
			}
		}
		
        //跳转到SDK内部支付
		pay4OblelioByArgs(alipayArgs, yeepayArgs, heepayArgs, wftpayArgs, alipayWapArgs, heepayH5Args, weixinPayType, isWeixinYeepay);
	}
	
	/**
	 * Each args object adds its extras only when it was built, so methods the server left out
	 * leave their keys unset in the intent. The two string flags are added only when non-empty.
	 */
	private static void pay4OblelioByArgs(AlipayPayArgs alipayArgs, YeepayPayArgs yeepayArgs, HeepayPayArgs heepayArgs , 
			WftpayPayArgs wftpayArgs, AlipayWapPayArgs alipayWapArgs, HeepayH5PayArgs heepayH5Args, String weixinPayType, String isWeixinYeepay) {
		//跳转到SDK内部支付
		Intent intent = new Intent();
		
		if(alipayArgs != null) {
			intent.putExtra("subject", alipayArgs.subject);
			intent.putExtra("body", alipayArgs.body);
			intent.putExtra("rmb", alipayArgs.rmb);
			intent.putExtra("notifyUrl", alipayArgs.notifyUrl);
			intent.putExtra("outTradeNo", alipayArgs.outTradeNo);
			intent.putExtra("partner", alipayArgs.partner);
			intent.putExtra("sellerID", alipayArgs.sellerID);
			intent.putExtra("myPrivateKey", alipayArgs.myPrivateKey);
		}
		
		if (yeepayArgs != null) {
			intent.putExtra("myYeePayUrl", yeepayArgs.myYeePayUrl);
			intent.putExtra("myYeePaySuccessUrl", yeepayArgs.myYeePaySuccessUrl);
		}

		if (heepayArgs != null) {
			intent.putExtra("heePayUrl", heepayArgs.heePayUrl);
			intent.putExtra("heePaySuccessUrl", heepayArgs.heePaySuccessUrl);
		}

		if (wftpayArgs != null) {
			intent.putExtra("swiftPassWXPayParams", wftpayArgs.swiftPassWXPayParams);
		}
		
		if(!TextUtils.isEmpty(weixinPayType)){ 
			intent.putExtra("weixinPayType", weixinPayType);
		}
		
		if(!TextUtils.isEmpty(isWeixinYeepay)){
			// The is_weixin_yeepay value is sent under the different extra name "isUseYeepWXPay".
			intent.putExtra("isUseYeepWXPay", isWeixinYeepay);
		}
		//alipaywap
		if(alipayWapArgs!=null){
			intent.putExtra("alipayWapUrl",alipayWapArgs.alipayWapUrl);
			intent.putExtra("alipaySuccessUrl", alipayWapArgs.alipaySuccessUrl);
		}
				
		
		if(heepayH5Args != null){
			intent.putExtra("heePayH5Url", heepayH5Args.heePayH5Url);
			intent.putExtra("heePayH5SuccessUrl", heepayH5Args.heePayH5SuccessUrl);
		}
		// The payment screen is started from the Activity stored by createManagement, not from the
		// activity passed to fusionSdkPay.
		intent.setClass(activityInstance, MainPaymentActivity.class);
		activityInstance.startActivity(intent);
	}
}
