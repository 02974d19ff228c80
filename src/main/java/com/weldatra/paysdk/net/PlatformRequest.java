/*
 * Base of every server call: a subclass fixes the URL and two message codes, adds fields with put
 * and overrides parse. post adds the shared game and session fields, signs the map with
 * RequestSigner, POSTs the form and reads the reply through ResponseDecoder. Every outcome reaches
 * the caller's Handler as a Message whose what is okCode with the parsed object, or failCode with
 * a reason string.
 */
package com.weldatra.paysdk.net;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.choosepay.SdkInfo;
import com.weldatra.paysdk.choosepay.SessionManager;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.StringUtils;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/** 平台请求：签名后 POST，成功把 parse(data) 以 okCode 发给 handler，失败以 failCode 发出原因 */
public class PlatformRequest {
    private static final String TAG = "PlatformRequest";

    private final String url;
    private final int okCode;
    private final int failCode;
    /**
     * Holds the fields set by subclasses; post adds its defaults to this same map, so they stay in
     * it after the call.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public PlatformRequest(String url, int okCode, int failCode) {
        this.url = url;
        this.okCode = okCode;
        this.failCode = failCode;
    }

    protected void put(String key, String value) {
        params.put(key, value);
    }

    public void send(Handler handler) {
        post(handler);
    }

    public void post(final Handler handler) {
        // putIfAbsent keeps any value a subclass already set, so LoginRequest's account wins over
        // the session account.
        params.putIfAbsent("game_id", SdkInfo.getInstance().getGameId());
        params.putIfAbsent("promote_id", SdkInfo.getInstance().getPromoteId());
        params.putIfAbsent("account", SessionManager.getInstance().getAccount());
        params.putIfAbsent("token", SessionManager.getInstance().getToken());
        String body = RequestSigner.sign(params);
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.setBodyEntity(new StringEntity(body));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure takes the same empty-body path as a signing failure below.
            body = "";
        }
        if (StringUtils.isEmpty(body)) {
            Logger.e(TAG, "cannot sign " + url);
            fail(handler, null);
            return;
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = ResponseDecoder.decode(responseInfo);
                Logger.i(TAG, url + " -> " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    // Both 1 and 200 count as success; any other status, including a missing one
                    // read as 0, fails with the server's return_msg.
                    if (status == 1 || status == 200) {
                        JSONObject data = json.optJSONObject("data");
                        // A reply without data is parsed as an empty object, so subclasses see
                        // their opt defaults rather than null.
                        reply(handler, okCode, parse(data == null ? new JSONObject() : data));
                    } else {
                        fail(handler, json.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    fail(handler, null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.e(TAG, url + " failed: " + msg);
                fail(handler, msg);
            }
        });
    }

    protected Object parse(JSONObject data) throws JSONException {
        return data;
    }

    private void fail(Handler handler, String msg) {
        // A null or empty reason becomes the default text, so a failure message never carries
        // null.
        reply(handler, failCode, StringUtils.isEmpty(msg) ? "请求失败" : msg);
    }

    private static void reply(Handler handler, int code, Object obj) {
        // Without a handler the result is dropped silently.
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, code, obj));
        }
    }
}
