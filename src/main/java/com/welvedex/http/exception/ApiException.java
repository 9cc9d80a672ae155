/*
 * Wraps any Throwable as a checked exception that carries an int code and a replaceable message.
 * handleException maps network, HTTP and parsing failures to fixed codes with fixed messages and
 * falls back to 1000.
 */
package com.welvedex.http.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.welvedex.http.utils.HttpLog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Exception
 */
public class ApiException extends Exception{
    private final int code;
    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        // The message starts as the cause's message, which may be null; throwable itself must not
        // be null, or this line throws.
        message = throwable.getMessage();
    }


    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Returns this so a new message can be set inline, e.g. handleException(e).setMessage(...).
     */
    public ApiException setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getDisplayMessage() {
        // Example: message "网络连接超时" with code 1006 gives "网络连接超时(code:1006)".
        return message + "(code:" + code + ")";
    }

    public static ApiException handleException(Throwable e){
        HttpLog.e("handleException e:" + e);
        ApiException ex;
        // The checks run top to bottom and the first matching type wins; each branch replaces the
        // cause's message with its own.
        if (e instanceof HttpException){             //HTTP错误
            HttpException exception = (HttpException) e;
            ex = new ApiException(e, 1003);
            // The switch has only a default branch, so every HTTP status gets the same text with
            // the status embedded, e.g. 404 inside the brackets.
            switch (exception.code()){
                default:
                    ex.message = "网络服务异常（" + exception.code() + "）";
                    break;
            }
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException){
            ex = new ApiException(e, 1001);
            ex.message = "数据解析异常";
            return ex;
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException){
            ex = new ApiException(e, 1002);
            ex.message = "无法建立网络连接";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(e, 1005);
            ex.message = "网络异常，SSL连接失败";
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, 1006);
            ex.message = "网络连接超时";
            return ex;
        } else{
            ex = new ApiException(e, 1000);
            ex.message = "网络服务异常";
            return ex;
        }
    }
}
