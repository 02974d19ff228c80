/*
 * Immutable record of a login reply: account, access key, avatar URL, user id and token, each set
 * once in the constructor. UserInfo holds the same five fields in mutable form, plus nickname and
 * level.
 */
package com.weldatra.paysdk.entity;

public class LoginInfo {
    private final String account;
    private final String accessKey;
    private final String avatarUrl;
    private final String userId;
    private final String token;

    public LoginInfo(String account, String accessKey, String avatarUrl, String userId, String token) {
        this.account = account;
        this.accessKey = accessKey;
        this.avatarUrl = avatarUrl;
        this.userId = userId;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
