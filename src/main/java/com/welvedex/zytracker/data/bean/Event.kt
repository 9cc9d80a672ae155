package com.welvedex.zytracker.data.bean

/**
 * Common supertype for all tracked event classes.
 */
open class Event {
}
