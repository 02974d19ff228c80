/*
 * Fetches the customer-service chat number from the server and opens a chat screen with it.
 * openCustomerServiceQq signs the game and promote ids into a request body and posts it
 * asynchronously with xUtils HttpUtils to AppConfig's service URL. The reply is decoded by
 * ResponseDecoder, and on a success status an ACTION_VIEW intent is started. Every failure path
 * handled here ends in a toast or a log line rather than an exception to the caller. The singleton
 * holds no state of its own.
 */
package com.weldatra.paysdk.choosepay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.net.RequestSigner;
import com.weldatra.paysdk.net.ResponseDecoder;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceModel {

    private static CustomerServiceModel instance;

    /**
     * Created lazily on the first call and then reused; the class keeps no fields besides the
     * instance, so the singleton only groups the method.
     */
    public static CustomerServiceModel getInstance() {
        if (instance == null) {
            instance = new CustomerServiceModel();
        }
        return instance;

    }

    /**
     * 打开客服QQ
     */
    public void openCustomerServiceQq(final Context context,final boolean isNewTask) {
        // The map is not sent as form fields; RequestSigner.sign turns it into the whole request
        // body string.
        Map<String, String> params = new HashMap<>();
        params.put("game_id", SdkInfo.getInstance().getGameId());
        params.put("promote_id", SdkInfo.getInstance().getPromoteId());
        // The version is always sent as the fixed string "0".
        params.put("sdk_version", "0");
        final String sign = RequestSigner.sign(params);
        // An empty signed string means nothing is posted and the caller gets no toast, only a log
        // entry.
        if (TextUtils.isEmpty(sign)) {
            Logger.e("MCHServiceModel", "fun#post param is null");
        } else {
            RequestParams requestParams = new RequestParams();
            Logger.i("MCHServiceModel", "fun#post postSign:" + params);
            try {
                // The signed string becomes the raw POST body; if the encoding fails,
                // requestParams is set to null so the branch at the end logs instead of sending.
                requestParams.setBodyEntity(new StringEntity(sign));
            } catch (UnsupportedEncodingException e) {
                requestParams = null;
                Logger.e("MCHServiceModel", "fun#post UnsupportedEncodingException:" + e);
            }
            Logger.e("MCHServiceModel", "fun#post url = " + AppConfig.getInstance().getServiceQqUrl());
            if (requestParams != null) {
                HttpUtils httpUtils = new HttpUtils();
                // The callbacks run later, so the captured context must still be usable when the
                // reply or the error arrives.
                httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().getServiceQqUrl(), requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String message) {
                        Logger.e("MCHServiceModel", "onFailure:" + message);
                        Logger.e("MCHServiceModel", "onFailure:" + error.getExceptionCode() + error.getStackTrace() + error.getMessage());
                        ToastUtil.show(context, error.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = ResponseDecoder.decode(responseInfo);
                        Logger.e("MCHServiceModel", "response: " + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            // Both 200 and 1 count as success; for example, status 1 goes on to
                            // read data, while status 0 falls to the return_msg branch.
                            if (status == 200 || status == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String customerServiceQQ = data.optString("kefu_qq");
                                // An empty or absent kefu_qq value stops here with a toast saying
                                // no number is set; no intent is built.
                                if (TextUtils.isEmpty(customerServiceQQ)) {
                                    ToastUtil.show(context, "未设置QQ号!");
                                    return;
                                }
                                try {
                                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + customerServiceQQ + "&version=1";
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    // The new-task flag is needed when the context is not an
                                    // Activity, because Android refuses to start an activity from
                                    // such a context without it.
                                    if (isNewTask)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);

                                } catch (Exception e) {
                                    ToastUtil.show(context, "您还未安装QQ!");
                                }

                            } else {
                                // The server's return_msg is shown when present; otherwise a
                                // generic failure toast is shown.
                                String msg = jsonObject.optString("return_msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.show(context, msg);
                                } else {
                                    ToastUtil.show(context, "获取客服QQ失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Logger.e("MCHServiceModel", "fun#post RequestParams is null");
            }
        }
    }


}
