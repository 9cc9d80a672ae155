package com.welvedex.zytracker.data.bean

/**
 * Screen size in pixels, and pixels per dp as radio.
 */
class ScreenInfo {
    var width: Int = 0
    var height: Int = 0
    var radio: Double = 0.0
}
