/*
 * Process-wide holder of the logged-in user's UserInfo. Its getters return "" only when userData
 * is null. Logout announces going offline through MCApiFactory, then swaps in a fresh UserInfo. A
 * non-empty session key is what logout and PayManager take as being logged in.
 */
package com.weldatra.paysdk.choosepay;

import android.content.Context;
import android.text.TextUtils;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.entity.UserInfo;
import com.weldatra.paysdk.utils.ToastUtil;

public class SessionManager {
    private static SessionManager instance = null;

    /**
     * Public and written directly by LoginHelper and read by RoleUploader, so replacing it in
     * resetSession affects them at once.
     */
    public UserInfo userData = null;
    private boolean sessionFlag;

    public SessionManager() {
        userData = new UserInfo();
        sessionFlag = false;
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void logout(Context context) {
        // Reads through getInstance() rather than this, so it checks the shared instance even if
        // this object was built with the public constructor.
        if (TextUtils.isEmpty(getInstance().getSessionKey())) {
            ToastUtil.show(context, "用户未登录");
        } else {
            resetSession(context);
            ToastUtil.show(context, "已退出登录");
        }
    }

    public void setToken(String token) {
        // An empty token is ignored, keeping the old one.
        if (userData != null && !TextUtils.isEmpty(token)) {
            userData.setToken(token);
        }
    }

    public void setSessionFlag(boolean flag) {
        sessionFlag = flag;
    }

    public String getAccount() {
        return userData == null ? "" : userData.getAccount();
    }

    public void resetSession(Context context) {
        MCApiFactory.getMCApi().offLineAnnounce(context);
        // A new empty UserInfo replaces the old one rather than null, so the getters return that
        // object's defaults, not "".
        userData = new UserInfo();
    }

    public String getToken() {
        return userData == null ? "" : userData.getToken();
    }


    public String getNickname() {
        return userData == null ? "" : userData.getNickname();
    }

    public String getUserId() {
        return userData == null ? "" : userData.getUserId();
    }

    public String getAccessKey() {
        return userData == null ? "" : userData.getAccessKey();
    }

    public String getAvatarUrl() {
        return userData == null ? "" : userData.getAvatarUrl();
    }

    public String getLevel() {
        // String concatenation turns whatever getLevel returns into text; for example, a level of
        // 5 becomes "5".
        return userData == null ? "" : userData.getLevel() + "";
    }

    public String getSessionKey() {
        return userData == null ? "" : userData.getSessionKey();
    }


}
