/*
 * Sends one game role's data to the server and reports the outcome. The constructor only logs when
 * serverName or roleLevel is null and still stores every value. upload sends nothing unless
 * SessionManager holds a non-empty account. Otherwise it posts a RoleUploadRequest with
 * uploadHandler, which maps message 102 to "1" and 103 to "0" on the callback.
 */
package com.weldatra.paysdk.choosepay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.UploadRoleCallBack;
import com.weldatra.paysdk.net.request.RoleUploadRequest;
import com.weldatra.paysdk.utils.Logger;

/**
 * 上传角色数据
 */
public class RoleUploader {

    String userId;
    String serverName;
    String roleId;
    String roleName;
    String roleLevel;
    UploadRoleCallBack callback;

    public RoleUploader(String roleId, String userId, String serverName, String roleName, String roleLevel, UploadRoleCallBack callBack) {
        // This check only logs; the object is still built and upload will send the null values.
        if (serverName == null || roleLevel == null) {
            Logger.e("UploadRole", "fun#uploadRole userId、roleLevel、serverName must be not null" + "\n" +
                    "serverName" + "\t" + serverName + "\n" +
                    "roleName" + "\t" + roleName + "\n" +
                    "roleLevel" + "\t" + roleLevel);
        }
        this.roleId = roleId;
        this.userId = userId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.callback = callBack;
    }

    public void upload() {
        // With no account the request is skipped and the callback is never called, so callers
        // cannot rely on always hearing back.
        if (SessionManager.getInstance().userData != null && !TextUtils.isEmpty(SessionManager.getInstance().userData.getAccount())) {
            RoleUploadRequest request = new RoleUploadRequest();
            request.setRoleId(roleId);
            request.setServerName(serverName);
            request.setRoleName(roleName);
            request.setRoleLevel(roleLevel);
            request.setUserId(userId);
            request.post(uploadHandler);
        } else {
            Logger.i("UploadRole", "请登录");
        }
    }

    /**
     * The Handler binds to the Looper of the thread that creates the RoleUploader, so results are
     * delivered on that thread.
     */
    private Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // What 102 reports "1" and what 103 reports "0"; any other code is ignored, so no
                // callback fires.
                case 102:
                    if (getCallback()!=null){
                        getCallback().onUploadComplete("1");
                    }
                    break;
                case 103:
                    if (getCallback()!=null){
                        getCallback().onUploadComplete("0");
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Returns the stored callback as it is, including null, so the handler checks it before each
     * use.
     */
    public UploadRoleCallBack getCallback() {
        if (callback != null) {
            return callback;
        } else {
            return null;
        }
    }

}
