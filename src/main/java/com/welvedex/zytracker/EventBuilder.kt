/*
 * Builds TrackerInfo and LogInfo records. Three shared companion fields link each native tracker
 * record to earlier ones. buildTrackerInfo reads lastInfo and currentPageInfo to fill referrer,
 * page and source-event ids, then updates all three fields. The H5 and log builders copy their
 * arguments and touch no state. clear() resets the current page and last event but keeps lastInfo.
 */
package com.welvedex.zytracker

import com.welvedex.zytracker.data.bean.LogInfo
import com.welvedex.zytracker.data.bean.TrackerInfo

class EventBuilder {
    companion object {
        /**
         * The last record from buildTrackerInfo that had a non-empty trackId, of any action type.
         */
        var lastInfo: TrackerInfo? = null

        var lastEventInfo: TrackerInfo? = null
        /**
         * The last page record; its ids fill blank fields of later records.
         */
        var currentPageInfo: TrackerInfo? = null

        fun buildTrackerInfo(
            trackId: String, userId: String, custom: String, eventName: String, pageId: String,
            actionType: String, startTime: Long, durationTime: Long,
            sessionId: String, masterId: String, channel: String, referrerId: String, sourceEventId: String
        ): TrackerInfo {
            var referrerId = referrerId
            var pageId = pageId
            var sourceEventId = sourceEventId
            // With a previous record, a page takes that record's pageId as referrer, overriding
            // the argument. sourceEventId becomes the previous trackId only when page follows
            // event, and "" otherwise; non-page actions always get "" here. Example: event "e1",
            // then page gives sourceEventId "e1".
            if (lastInfo != null) {
                if (actionType == ACTION_TYPE_PAGE) {
                    referrerId = lastInfo!!.pageId
                }
                sourceEventId = if (actionType == ACTION_TYPE_PAGE) {
                    if (lastInfo!!.actionType == ACTION_TYPE_EVENT) {
                        lastInfo!!.trackId
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            }
            if (currentPageInfo != null) {
                if (pageId.isEmpty()) {
                    pageId = currentPageInfo!!.trackId
                }
                if (referrerId.isEmpty()) {
                    referrerId = currentPageInfo!!.referrerId
                }
                if (sourceEventId.isEmpty()) {
                    sourceEventId = currentPageInfo!!.sourceEventId
                }
            }

            val trackerInfo = TrackerInfo.Builder()
                .setTrackId(trackId)
                .setUid(userId)
                .setCustom(custom)
                .setEventName(eventName)
                .setReferrerId(referrerId)
                .setPageId(pageId)
                .setActionType(actionType)
                .setStartTime(startTime)
                .setDurationTime(durationTime)
                .setSessionId(sessionId)
                .setMasterId(masterId)
                .setSourceEventId(sourceEventId)
                .setChannel(channel)
                .build()
            // A record with an empty trackId still updates currentPageInfo or lastEventInfo below,
            // but is never used as lastInfo.
            if (trackId.isNotEmpty()) {
                lastInfo = trackerInfo
            }

            if (actionType == ACTION_TYPE_PAGE) {
                currentPageInfo = trackerInfo
            }
            if (actionType == ACTION_TYPE_EVENT) {
                lastEventInfo = trackerInfo
            }
            return trackerInfo
        }

        /**
         * Copies every argument unchanged and neither reads nor writes the shared fields.
         */
        fun buildH5TrackerInfo(
            trackId: String, userId: String, custom: String, eventName: String, pageId: String,
            actionType: String, startTime: Long, durationTime: Long, sessionId: String, masterId: String,
            channel: String, referrerId: String, sourceEventId: String
        ): TrackerInfo {
            val trackerInfo = TrackerInfo.Builder()
                .setTrackId(trackId)
                .setUid(userId)
                .setCustom(custom)
                .setEventName(eventName)
                .setReferrerId(referrerId)
                .setPageId(pageId)
                .setActionType(actionType)
                .setStartTime(startTime)
                .setDurationTime(durationTime)
                .setSessionId(sessionId)
                .setMasterId(masterId)
                .setSourceEventId(sourceEventId)
                .setChannel(channel)
                .build()

            return trackerInfo
        }

        /**
         * Builds a LogInfo without referrer, page, source-event or channel fields, and leaves the
         * shared state untouched.
         */
        fun buildLogInfo(
            trackId: String,
            userId: String,
            custom: String,
            eventName: String,
            actionType: String,
            startTime: Long,
            durationTime: Long,
            sessionId: String,
            masterId: String
        ): LogInfo {
            val logInfo = LogInfo.Builder()
                .setTrackId(trackId)
                .setUid(userId)
                .setCustom(custom)
                .setEventName(eventName)
                .setActionType(actionType)
                .setStartTime(startTime)
                .setDurationTime(durationTime)
                .setSessionId(sessionId)
                .setMasterId(masterId)
                .build()
            return logInfo
        }

        /**
         * 清理当前页面和最近事件信息
         */
        fun clear() {
            // lastInfo is kept, so a page built after clear() still takes its referrer from the
            // last record.
            currentPageInfo = null
            lastEventInfo = null
        }
    }
}
