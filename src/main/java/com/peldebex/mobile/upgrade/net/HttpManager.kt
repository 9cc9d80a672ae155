package com.peldebex.mobile.upgrade.net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The default request library: plain HttpURLConnection GETs.
 */
object HttpManager {
    private const val TIMEOUT = 15000

    /**
     * The parameters as a query string without "?": "a=1&b=x%20y".
     */
    fun converMap2String(parameters: MutableMap<String, String>): String {
        return parameters.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
    }

    /**
     * The body of the answer to a GET of url with the parameters, or null when the server does not
     * answer 200.
     */
    @Throws(IOException::class)
    fun get(url: String, parameters: MutableMap<String, String>): String? {
        val query = converMap2String(parameters)
        val connection = URL(if (query.isEmpty()) url else "$url?$query").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return null
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
