/*
 * Turns any throwable into an ApiException whose integer code and message sort the failure into
 * shared categories that callers compare against. factoryException checks types in a fixed order
 * and the first match wins, so every input gets a wrapped ApiException that keeps the original as
 * its cause.
 */
package com.welvedex.zytracker.base.exception

import android.content.Context
import android.util.MalformedJsonException

import com.google.gson.JsonParseException
import com.welvedex.zytracker.utils.CommonLog

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.HttpException

/**
 * 本地和后台的异常处理
 */

/**
 * 未知错误码
 */
const val ERROR_UNKNOW = 1000

/**
 * 解析数据错误码
 */
const val ERROR_ANALYTIC_SERVICE_DATA = 1001

/**
 * 连接错误码
 */
const val ERROR_CONNECT = 1002

/**
 * 超时错误码
 */
const val ERROR_TIMEOUT = 1003

/**
 * 配置数据为空
 */
const val DATA_EMPTY = -100

/**
 * 初始化异常
 */
const val ERROR_INITIALIZATION = 1005

/**
 * 配置异常
 */
const val ERROR_API_CONFIG = 1004

/**
 * token校验异常
 */
const val ERROR_TOKEN_VERIFY_EXPIRED  = 401


class ExceptionEngine {

    companion object {


        /**
         * HTTP errors keep the server's status code, so a 401 response comes out as code 401,
         * equal to ERROR_TOKEN_VERIFY_EXPIRED.
         */
        fun factoryException(error: Throwable): ApiException {
            if (error is HttpException) {
                CommonLog.d("ExceptionEngine:" + error.code() + error.message())
                return ApiException(error.code(), "net error", error)
            } else if (error is ServiceException) {
                return ApiException(error.code, error.msg.toString(), error)
            } else if (error is JsonParseException ||
                error is JSONException ||
                error is ParseException ||
                error is MalformedJsonException
            ) {
                // All four parse failure types, including this package's ParseException, collapse
                // into ERROR_ANALYTIC_SERVICE_DATA (1001).
                return ApiException(ERROR_ANALYTIC_SERVICE_DATA, "net error", error)
            } else if (error is ConnectException) {
                return ApiException(ERROR_CONNECT, "connect error", error)
            } else if (error is SocketTimeoutException) {
                return ApiException(ERROR_TIMEOUT, "connect timeout error", error)
            } else {
                // Anything unmatched becomes ERROR_UNKNOW (1000) with a generic message.
                return ApiException(ERROR_UNKNOW, "unknow error", error)
            }
        }


        /**
         * todo 异常处理，需要做
         */
        fun handleException(t: Throwable, context: Context) {
            if (t is ApiException) {
                t.code
            }

        }
    }


}
