/*
 * Carries the identifying fields of a log record (channel type, device, app version, area and
 * user) as a mutable bean with plain getters and setters. RetrofitNetServer.sendLogs hands it to
 * its callback as the data of the log upload response.
 */
package com.example.sdk.bean;

public class LogBean {
    public static final long VERSION_UID = -332857032952467012L;
    public String channelType;
    public String deviceId;
    public String appVersion;
    public String areaId;
    public String userId;

    public static long getVersionUid() {
        return VERSION_UID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Starts with the identity hash in hex, then prints every field. Only deviceId, appVersion
        // and userId are quoted, and a null field prints as null, e.g.
        // LogBean@1a2b{channelType=null, deviceId='d1', ...}.
        return "LogBean@" + Integer.toHexString(hashCode()) + '{' +
                "channelType=" + channelType +
                ", deviceId='" + deviceId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", areaId=" + areaId +
                ", userId='" + userId + '\'' +
                '}';
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
