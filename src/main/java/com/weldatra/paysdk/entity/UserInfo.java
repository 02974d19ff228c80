/*
 * Mutable user record filled in one field at a time through setters. The access key can be read
 * through both getAccessKey and getSessionKey. Nickname and level have getters but no setters, so
 * they always stay null and 0.
 */
package com.weldatra.paysdk.entity;

public class UserInfo {
    private String account;
    private String accessKey;// 即会话 key
    private String avatarUrl;
    private String userId;
    private String token;
    private String nickname;// 登录回复不含昵称和等级
    private int level;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * Returns the same field as getAccessKey, so a call to setAccessKey changes both results.
     */
    public String getSessionKey() {
        return accessKey;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }
}
