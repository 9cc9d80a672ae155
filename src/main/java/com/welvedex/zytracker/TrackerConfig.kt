/*
 * Holds immutable tracker settings; trackerKey is passed to the upload calls.
 */
package com.welvedex.zytracker

class TrackerConfig(val trackerKey:String,val appId:String,val marketId:String) {
}
