/*
 * Starts a web payment. It registers a result callback, then posts an order built from
 * ApiCallback.order() with the chosen pay type to the alipay endpoint. When the server returns a
 * pay_url, it opens MCWapPayActivity on that URL. The order reply comes back through the handler,
 * and the final payment outcome comes back through the registered WftPayCallback.
 */
package com.weldatra.paysdk.choosepay.webpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.ApiCallback;
import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.activity.MCWapPayActivity;
import com.weldatra.paysdk.callback.WftPayCallback;
import com.weldatra.paysdk.choosepay.PayManager;
import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.http.process.OrderRequest;
import com.weldatra.paysdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayer {

    /**
     * OrderRequest posts these codes to the handler as msg.what on success and on failure, so they
     * must differ from each other.
     */
    private static final int ORDER_OK = 34;
    private static final int ORDER_FAIL = 35;

    private final Activity activity;

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper. WebPayer must
     * therefore be created on a Looper thread, normally the main thread, so these UI calls run
     * there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ORDER_OK) {
                Intent intent = new Intent(activity, MCWapPayActivity.class);
                // msg.obj holds the string returned by parse below, which is the pay_url.
                intent.putExtra("url", (String) msg.obj);
                activity.startActivity(intent);
            } else if (msg.what == ORDER_FAIL) {
                ToastUtil.show(activity, "支付失败:" + msg.obj);
            }
        }
    };

    public WebPayer(Activity activity) {
        this.activity = activity;
    }

    public void pay(String payType) {
        // The callback is registered before the order is sent, so it is already in place when
        // MCWapPayActivity reports.
        ApiCallback.setWFTWapPayCallback(new WftPayCallback() {
            @Override
            public void onResult(String code) {
                if ("0".equals(code)) {
                    PayManager.getInstance().getPayCallback().callback("0");
                    // On success the hosting activity closes; on failure it stays open so another
                    // method can be tried.
                    activity.finish();
                } else {
                    ToastUtil.show(activity, "支付失败！");
                }
            }
        });

        OrderInfo order = ApiCallback.order();
        // parse pulls out only pay_url, and getString throws JSONException when that key is
        // absent.
        OrderRequest request = new OrderRequest(AppConfig.getInstance().getAlipayUrl(), ORDER_OK, ORDER_FAIL) {
            @Override
            protected Object parse(JSONObject data) throws JSONException {
                return data.getString("pay_url");
            }
        };
        request.setProductName(order.getProductName());
        // The price is sent as a yuan string; for example, 1250 fen is sent as "12.50".
        request.setGoodsPrice(order.getGoodsPriceYuan());
        request.setProductDesc(order.getProductDesc());
        request.setExtendInfo(order.getExtendInfo());
        request.setPayType(payType);
        request.setServerName(order.getServerName());
        request.setRoleName(order.getRoleName());
        request.post(handler);
    }
}
