/*
 * Holds one tracked action as a flat record that, unlike the builder-made events, carries the user
 * token and keeps a status value. The status is set through updateStatus and read back through
 * getEventStatus. All payload fields arrive through the single constructor, and the event type it
 * reports is the same "buried" string the other event classes return.
 */
package com.welvedex.zytracker.data.bean;

import com.google.gson.annotations.Expose;
import com.welvedex.zytracker.utils.UUIDUtil;

public class DebugLogInfo extends LogEvent {

    public String id = UUIDUtil.Companion.getUuid();

    @Expose
    public String trackId;

    @Expose
    public String uid;

    @Expose
    public String utoken;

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

    /**
     * Package-private and not exposed; it starts at 0 until updateStatus is called.
     */
    int status;

    public DebugLogInfo(String trackId, String uid, String utoken, boolean isLogin, String actionType, String eventName,
                        long startTime, long durationTime, String pageId, String referrerId, String netType, String custom,
                        String sessionId, String sourceEventId, String masterId, long trackTime) {
        this.trackId = trackId;
        this.uid = uid;
        this.utoken = utoken;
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
    }

    /**
     * Overwrites the stored status with no range check; getEventStatus returns whatever was last
     * set.
     */
    @Override
    public void updateStatus(int status) {
        this.status = status;
    }

    @Override
    public int getEventStatus() {
        return this.status;
    }

    @Override
    public String getEventType() {
        return "buried";
    }
}
