/*
 * Represents one tracked action that also records a channel, created through the nested Builder:
 * chained setters collect the event fields, and build() adds the computed login flag, network type
 * and report time before calling the constructor. Because netType and trackTime are taken at the
 * moment build() runs, reusing one Builder yields events with the same payload but possibly
 * different network codes and timestamps. No status is tracked: updateStatus discards its argument
 * and getEventStatus returns -1.
 */
package com.welvedex.zytracker.data.bean;

import com.google.gson.annotations.Expose;
import com.welvedex.zytracker.utils.NetworkHelper;
import com.welvedex.zytracker.utils.UUIDUtil;

public class TrackerInfo extends LogEvent {

    public String id = UUIDUtil.Companion.getUuid();

    @Expose
    public String trackId;

    @Expose
    public String uid;

    @Expose
    public boolean isLogin;

    // 动作类型
    @Expose
    public String actionType;

    // 动作名称
    @Expose
    public String eventName;

    // 事件开始时间
    @Expose
    public long startTime;

    // 动作持续时间
    @Expose
    public long durationTime;

    // 点击控件内所在页面的ID
    @Expose
    public String pageId;

    @Expose
    public String referrerId;

    // 网络类型
    @Expose
    public String netType;

    // 自定义参数
    @Expose
    public String custom;

    // 会话ID
    @Expose
    public String sessionId;

    // 事件ID
    @Expose
    public String sourceEventId;

    // 控件所属主体
    @Expose
    public String masterId;

    // 上报时间
    @Expose
    public long trackTime;

    // 渠道
    @Expose
    public String channel;

    /**
     * Copies each argument straight into its field with no checks, so null strings and any long
     * values pass through unchanged; the parameter order must match the call in Builder.build(),
     * where channel comes last.
     */
    public TrackerInfo(String trackId, String uid, boolean isLogin, String actionType, String eventName,
                       long startTime, long durationTime, String pageId, String referrerId, String netType, String custom,
                       String sessionId, String sourceEventId, String masterId, long trackTime, String channel) {
        this.trackId = trackId;
        this.uid = uid;
        this.isLogin = isLogin;
        this.actionType = actionType;
        this.eventName = eventName;
        this.startTime = startTime;
        this.durationTime = durationTime;
        this.pageId = pageId;
        this.referrerId = referrerId;
        this.netType = netType;
        this.custom = custom;
        this.sessionId = sessionId;
        this.sourceEventId = sourceEventId;
        this.masterId = masterId;
        this.trackTime = trackTime;
        this.channel = channel;
    }

    /**
     * Empty body: status updates sent through the LogEvent methods are dropped for this type.
     */
    @Override
    public void updateStatus(int status) {

    }

    @Override
    public int getEventStatus() {
        return -1;
    }

    @Override
    public String getEventType() {
        return "buried";
    }

    /**
     * Setters store a value and return this for chaining; anything not set stays null or 0 when
     * build() runs, and channel is the only field beyond those of the LogInfo builder.
     */
    public static class Builder {
        private String trackId;
        private String uid;
        private String utoken;
        private String actionType;
        private String eventName;
        private long startTime;
        private long durationTime;
        private String pageId;
        private String referrerId;
        private String custom;
        private String sessionId;
        private String sourceEventId;
        private String masterId;
        private long trackTime;
        private String channel;

        public Builder setTrackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUToken(String utoken) {
            this.utoken = utoken;
            return this;
        }

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setDurationTime(long durationTime) {
            this.durationTime = durationTime;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setReferrerId(String referrerId) {
            this.referrerId = referrerId;
            return this;
        }

        public Builder setCustom(String custom) {
            this.custom = custom;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setSourceEventId(String sourceEventId) {
            this.sourceEventId = sourceEventId;
            return this;
        }

        public Builder setMasterId(String masterId) {
            this.masterId = masterId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * isLogin is derived as uid being non-null and non-empty, so uid "1024" gives true and
         * null or "" gives false; the network code comes from the NetworkHelper singleton and
         * trackTime from System.currentTimeMillis at this call.
         */
        public TrackerInfo build() {
            return new TrackerInfo(trackId, uid, uid != null && !uid.isEmpty(), actionType, eventName, startTime, durationTime, pageId,
                    referrerId, NetworkHelper.Companion.getInstance().getNetworkStateCode(), custom, sessionId, sourceEventId, masterId, System.currentTimeMillis(), channel);
        }
    }
}
