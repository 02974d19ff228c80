package com.weldatra.paysdk.choosepay;

import com.weldatra.paysdk.utils.StringUtils;

/** 渠道与游戏参数，由 MCApi.setParams 设置 */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();

    private String channelId;// 即 promote_id
    private String channelName;
    private String gameId;
    private String gameName;
    private String appId;
    private String accessKey;
    private String sdkUrl;

    public static SdkInfo getInstance() {
        return instance;
    }

    public void setParams(String channelId, String channelName, String gameId, String gameName,
                          String appId, String accessKey, String sdkUrl) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.gameId = gameId;
        this.gameName = gameName;
        this.appId = appId;
        this.accessKey = accessKey;
        this.sdkUrl = sdkUrl;
    }

    public boolean hasChannelInfo() {
        return !StringUtils.isEmpty(channelId) && !StringUtils.isEmpty(gameId);
    }

    public String getPromoteId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }
}
