/*
 * Network helpers: they check connectivity through ConnectivityManager, split a URL's query string
 * into key/value pairs, and wrap a string or a file as an OkHttp RequestBody. parseUrl gets the
 * text after '?' from TruncateUrlPage, then splits it on '&' and '='. Keys and values are used as
 * they appear, with no URL decoding.
 */
package com.welvedex.zytracker.utils

import android.content.Context
import android.net.ConnectivityManager
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class NetUtils {

    companion object {

        /**
         * Returns true as soon as any network reports it is connected, and false when none does or
         * the list is null.
         */
        fun isNetworkConnected(context: Context): Boolean {
            val manager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (manager != null) {
                val allNetworkInfo = manager.allNetworkInfo
                if (allNetworkInfo != null) {
                    for (networkInfo in allNetworkInfo) {
                        if (networkInfo.isConnected) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Returns 0 when connected and 1 when not, the inverse of the Boolean's usual mapping.
         */
        fun getNetType(context: Context): Int {
            var netType = 1
            if (isNetworkConnected(context)) {
                netType = 0
            }
            return netType
        }

        fun parseUrl(URL: String): Map<String, String> {
            val mapRequest = HashMap<String, String>()
            val strUrlParam = TruncateUrlPage(URL)
            if (strUrlParam == null) {
                return mapRequest
            }
            //每个键值为一组
            val arrSplit: Array<String>
            arrSplit = strUrlParam.split("[&]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (strSplit in arrSplit) {
                val arrSplitEqual: Array<String>
                arrSplitEqual = strSplit.split("[=]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                //解析出键值
                if (arrSplitEqual.size > 1) {
                    //正确解析
                    mapRequest[arrSplitEqual[0]] = arrSplitEqual[1]
                } else {
                    if (arrSplitEqual.isNotEmpty() && arrSplitEqual[0] != "") {
                        //只有参数没有值，值记为空串
                        mapRequest[arrSplitEqual[0]] = ""
                    }
                }
            }
            return mapRequest
        }

        /**
         * Trims surrounding whitespace and control characters, then returns the text between the
         * first and second '?'. Example: "h?a=1?b" gives "a=1". A URL with no '?', or only one
         * character long, gives null.
         */
        private fun TruncateUrlPage(strURL: String): String? {
            var strAllParam: String? = null
            val arrSplit: Array<String>
            var strURL = strURL
            strURL = strURL.trim { it <= ' ' }
            arrSplit = strURL.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (strURL.length > 1) {
                if (arrSplit.size > 1) {
                    if (arrSplit[1] != null) {
                        strAllParam = arrSplit[1]
                    }
                }
            }

            return strAllParam
        }

        /**
         * Passes mediaType and content unchanged to RequestBody.create. The overload below does
         * the same with a file.
         */
        fun getRequestBody(mediaType: MediaType?, content: String): RequestBody {

            return RequestBody.create(mediaType, content)
        }

        fun getRequestBody(mediaType: MediaType?, file: File): RequestBody {
            return RequestBody.create(mediaType, file)
        }
    }
}
