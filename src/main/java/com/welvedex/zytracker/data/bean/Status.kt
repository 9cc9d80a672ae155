/*
 * Marker annotation with SOURCE retention, so it is not kept in compiled classes.
 */
package com.welvedex.zytracker.data.bean

@Retention(AnnotationRetention.SOURCE)
annotation class Status
