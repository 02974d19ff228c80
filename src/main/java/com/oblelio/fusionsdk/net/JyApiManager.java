/*
 * Places an order with the fusion server. callPayRequest flattens the goods, the role, the
 * configured game_id and the adapter's tokens into a URL-encoded form. It posts that form through
 * xUtils HttpUtils to the configured fusion URL plus pay. The JSON reply, or any failure, becomes
 * one result map for the caller's callback. A failed request or an unparsable reply gives code -1
 * with a message and no other keys.
 */
package com.oblelio.fusionsdk.net;

import android.app.Activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class JyApiManager {

	private static JyApiManager instance;

	public static synchronized JyApiManager getInstance() {
		if (instance == null) {
			instance = new JyApiManager();
		}
		return instance;
	}

	// 向融合服务器下单，回调在主线程
	public void callPayRequest(Activity activity, String fsBillNo, FsPayParams payParams, GameRoleInfo roleInfo, String tokenJson, final ApiPayRequestCallback callback) {
		// LinkedHashMap keeps put order, so the body fields always go out in exactly this order.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("fs_bill_no", fsBillNo);
		params.put("goods_id", payParams.getGoodsId());
		params.put("goods_name", payParams.getGoodsName());
		params.put("goods_desc", payParams.getGoodsDesc());
		params.put("pay_money", payParams.getPayMoney());
		params.put("cp_ext", payParams.getCpExt());
		// Ints become decimal text, so role level 12 is sent as role_level=12.
		params.put("server_id", "" + roleInfo.getServerID());
		params.put("server_name", roleInfo.getServerName());
		params.put("role_id", roleInfo.getRoleID());
		params.put("role_name", roleInfo.getRoleName());
		params.put("role_level", "" + roleInfo.getRoleLevel());
		params.put("game_id", FusionConfigHelper.getInstance().getSdkParam("game_id"));
		params.put("pay_tokens", tokenJson);

		RequestParams requestParams = new RequestParams();
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null field is sent as an empty value because URLEncoder.encode throws on null;
				// spaces become + and non-ASCII text becomes UTF-8 percent escapes.
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			requestParams.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			callback.onPayRequestCallback(failure(e.getMessage()));
			return;
		}
		String url = FusionConfigHelper.getInstance().getFusionUrl() + "pay";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, Object> results;
				try {
					// A missing or non-integer code makes getInt throw, which turns the whole
					// reply into a failure; the other fields fall back to empty or 0.
					JSONObject json = new JSONObject(responseInfo.result);
					String encType = json.optString("enc_type");
					results = new HashMap<String, Object>();
					results.put("code", json.getInt("code"));
					results.put("msg", json.optString("msg"));
					results.put("pay_type", json.optInt("pay_type"));
					results.put("enc_type", encType);
					results.put("fs_bill_no", json.optString("fs_bill_no"));
					// pay_args stays a String when enc_type is AES and is otherwise a JSONObject,
					// or null when absent or not an object, so readers must check its type.
					results.put("pay_args", "AES".equals(encType) ? json.optString("pay_args") : json.optJSONObject("pay_args"));
				} catch (Exception e) {
					JyLog.e("callPayRequest 解析失败", e);
					results = failure("解析支付结果失败: " + e.getMessage());
				}
				callback.onPayRequestCallback(results);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				JyLog.e("callPayRequest onFailure: " + msg);
				// Network errors reach the callback in the same code -1 shape as a parse failure.
				callback.onPayRequestCallback(failure(msg));
			}
		});
	}

	private static Map<String, Object> failure(String msg) {
		Map<String, Object> results = new HashMap<String, Object>();
		results.put("code", -1);
		results.put("msg", msg);
		return results;
	}
}
