/*
 * Process-wide singleton that holds the channel id, game id, access key and base URL. setParams
 * fills these values, and other code reads them later. AppConfig, for example, puts getSdkUrl in
 * front of every endpoint, so setParams must run before any URL is built.
 */
package com.weldatra.paysdk.choosepay;

import com.weldatra.paysdk.utils.StringUtils;

public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();

    private String channelId;// 即 promote_id
    private String gameId;
    private String accessKey;
    private String sdkUrl;

    public static SdkInfo getInstance() {
        return instance;
    }

    public void setParams(String channelId, String channelName, String gameId, String gameName,
                          String appId, String accessKey, String sdkUrl) {
        this.channelId = channelId;
        this.gameId = gameId;
        this.accessKey = accessKey;
        this.sdkUrl = sdkUrl;
    }

    /**
     * Requires both channelId and gameId to be non-empty according to StringUtils.isEmpty. Before
     * setParams is called, both fields are still null.
     */
    public boolean hasChannelInfo() {
        return !StringUtils.isEmpty(channelId) && !StringUtils.isEmpty(gameId);
    }

    public String getPromoteId() {
        return channelId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }
}
