/*
 * Logs in again with the account and password stored through SpUtils, then copies the returned
 * LoginInfo into SessionManager's user data before telling the callback. login stores the callback
 * and posts a LoginRequest to the handler. Message what 1 carries a LoginInfo in obj, and 2 means
 * failure. The Handler is built without a Looper argument, so it binds to the thread that
 * constructs LoginHelper, which must have a Looper.
 */
package com.weldatra.paysdk.choosepay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.LoginInfo;
import com.weldatra.paysdk.net.request.LoginRequest;
import com.weldatra.paysdk.utils.SpUtils;

public class LoginHelper {

    private LoginCallback loginCallback;
    private Context context;

    public LoginHelper(Context context) {
        this.context = context;
    }

    public void login(LoginCallback loginCallback) {
        // The callback is kept in a field because the result arrives later on the handler; calling
        // login again replaces it, so only the latest caller is told.
        this.loginCallback = loginCallback;
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAccount(SpUtils.getString("account", context));
        loginRequest.setPassword(SpUtils.getString("password", context));
        loginRequest.post(handler);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The success message must carry a LoginInfo in obj, or this cast fails.
                    LoginInfo info = (LoginInfo) msg.obj;
                    SessionManager.getInstance().userData.setAccount(info.getAccount());
                    SessionManager.getInstance().userData.setAccessKey(info.getAccessKey());
                    SessionManager.getInstance().userData.setAvatarUrl(info.getAvatarUrl());
                    SessionManager.getInstance().userData.setUserId(info.getUserId());
                    // setToken ignores an empty token, so the previous token stays in place.
                    SessionManager.getInstance().setToken(info.getToken());
                    if (LoginHelper.this.loginCallback != null) {
                        LoginHelper.this.loginCallback.onLoginResult(true);
                    }

                    break;
                case 2:
                    if (loginCallback != null) {
                        loginCallback.onLoginResult(false);
                    }
                    break;

                default:
                    break;
            }
        }

    };


    public interface LoginCallback {
        void onLoginResult(boolean result);
    }

}
