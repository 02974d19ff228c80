/*
 * Logs in with an account and password and turns the reply's data into a LoginInfo.
 */
package com.weldatra.paysdk.net.request;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.entity.LoginInfo;
import com.weldatra.paysdk.net.PlatformRequest;

import org.json.JSONObject;

/** 登录：成功 1 LoginInfo，失败 2 */
public class LoginRequest extends PlatformRequest {

    public LoginRequest() {
        super(AppConfig.getInstance().getLoginUrl(), 1, 2);
    }

    public void setAccount(String account) {
        // post only fills keys that are absent, so this account replaces the session account; set
        // it before send.
        put("account", account);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    @Override
    protected Object parse(JSONObject data) {
        // Every field falls back to "" when the reply lacks it.
        return new LoginInfo(data.optString("account"), data.optString("access_key"),
                data.optString("avatar_url"), data.optString("user_id"), data.optString("token"));
    }
}
