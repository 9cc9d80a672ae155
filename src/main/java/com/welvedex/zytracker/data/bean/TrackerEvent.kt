/*
 * Deprecated log event of the buried type that carries page, action and timing fields for Gson.
 * Its upload status is kept in a plain status field that starts at STATUS_DEFAULT. updateStatus
 * writes that field and eventStatus reads it back, while eventType always returns TYPE_BURIED. The
 * full constructor sets every tracked field at once, and copyEvent copies the same fields from
 * another event into this one.
 */
package com.welvedex.zytracker.data.bean

import com.google.gson.annotations.Expose

@Status
@Deprecated(message = "")
class TrackerEvent() : LogEvent() {

    @Status
    var status = STATUS_DEFAULT
    var id: String = ""

    @Expose
    var trackId: String? = null

    @Expose
    var uid: Long? = null

    @Expose
    var utoken: String? = null

    @Expose
    var isLogin: Boolean? = null

    @Expose
    var debug: Boolean? = null

    @Expose
    var actionType: String? = null

    @Expose
    var eventName: String? = null

    @Expose
    var startTime: Long? = null

    @Expose
    var durationTime: Long? = null

    @Expose
    var trackTime: Long? = null

    @Expose
    var pageId: String? = null

    @Expose
    var url: String? = null

    @Expose
    var referrerId: String? = null

    @Expose
    var referrerUrl: String? = null

    @Expose
    var netType: String? = null

    @Expose
    var custom: String? = null

    @Expose
    var score: Int? = null

    /**
     * Takes non-null values for fields that are nullable; use the no-argument constructor to leave
     * any of them null.
     */
    constructor(id: String, trackId: String, uid: Long, utoken: String, isLogin: Boolean, debug: Boolean, actionType: String, eventName: String, startTime: Long, durationTime: Long, trackTime: Long, pageId: String, url: String, referrerId: String, referrerUrl: String, netType: String, custom: String, score: Int) : this() {
        this.id = id
        this.trackId = trackId
        this.uid = uid
        this.utoken = utoken
        this.isLogin = isLogin
        this.debug = debug
        this.actionType = actionType
        this.eventName = eventName
        this.startTime = startTime
        this.durationTime = durationTime
        this.trackTime = trackTime
        this.pageId = pageId
        this.url = url
        this.referrerId = referrerId
        this.referrerUrl = referrerUrl
        this.netType = netType
        this.custom = custom
        this.score = score
    }

    /**
     * Overwrites each field set by the full constructor with the source's values, nulls included,
     * while this event's status and _id stay as they were.
     */
    fun copyEvent(trackerEvent: TrackerEvent) {
        this.id = trackerEvent.id
        this.trackId = trackerEvent.trackId
        this.uid = trackerEvent.uid
        this.utoken = trackerEvent.utoken
        this.isLogin = trackerEvent.isLogin
        this.debug = trackerEvent.debug
        this.actionType = trackerEvent.actionType
        this.eventName = trackerEvent.eventName
        this.startTime = trackerEvent.startTime
        this.durationTime = trackerEvent.durationTime
        this.trackTime = trackerEvent.trackTime
        this.pageId = trackerEvent.pageId
        this.url = trackerEvent.url
        this.referrerId = trackerEvent.referrerId
        this.referrerUrl = trackerEvent.referrerUrl
        this.netType = trackerEvent.netType
        this.custom = trackerEvent.custom
        this.score = trackerEvent.score
    }

    /**
     * Stores any Int without checking it against the STATUS_ constants.
     */
    override fun updateStatus(status: Int) {
        this.status = status
    }

    override val eventStatus: Int
        get() = this.status

    override val eventType: String
        get() = TYPE_BURIED

}
