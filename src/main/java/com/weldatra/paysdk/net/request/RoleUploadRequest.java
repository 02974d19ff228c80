/*
 * Uploads a game role's details as form fields; with no parse override, the success message
 * carries the reply's data object unchanged.
 */
package com.weldatra.paysdk.net.request;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.net.PlatformRequest;

/** 上传角色：成功 102，失败 103 */
public class RoleUploadRequest extends PlatformRequest {

    public RoleUploadRequest() {
        super(AppConfig.getInstance().getRoleUrl(), 102, 103);
    }

    /**
     * These setters only store fields, so each must be called before send to reach the signed
     * body.
     */
    public void setRoleId(String roleId) {
        put("role_id", roleId);
    }

    public void setServerName(String serverName) {
        put("server_name", serverName);
    }

    public void setRoleName(String roleName) {
        put("role_name", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        put("role_level", roleLevel);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }
}
