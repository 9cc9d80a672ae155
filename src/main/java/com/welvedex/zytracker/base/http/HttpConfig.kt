package com.welvedex.zytracker.base.http

import com.welvedex.zytracker.isDebug

class HttpConfig {
    companion object {
        private const val ROOT_URL = "https://tracker-upload.example"
        private const val ROOT_URL_TEST = "https://tracker-upload.qa.example"

        fun getRootUrl(): String {
            // isDebug() is checked on every call, so each request picks the host for the current
            // mode.
            return if (isDebug()) ROOT_URL_TEST else ROOT_URL
        }
    }
}
