package com.welvedex.zytracker.base.http

import com.welvedex.zytracker.isDebug

class HttpConfig {
    companion object {
        private const val ROOT_URL = "https://tracker-upload.example"
        private const val ROOT_URL_TEST = "https://tracker-upload.qa.example"

        /**
         * When set, uploads go to this root instead, e.g. "http://127.0.0.1:8080".
         */
        var host: String? = null

        fun getRootUrl(): String {
            // isDebug is checked on every call, so each request picks the host for the current
            // mode.
            return host ?: if (isDebug) ROOT_URL_TEST else ROOT_URL
        }
    }
}
