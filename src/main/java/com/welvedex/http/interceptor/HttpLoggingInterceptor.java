package com.welvedex.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response under a tag: with Level.BODY the method, URL, status and both
 * bodies. Nothing is logged unless isLogEnable.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BODY
    }

    private final String tag;
    private final boolean isLogEnable;
    private Level level = Level.NONE;

    public HttpLoggingInterceptor(String tag, boolean isLogEnable) {
        this.tag = tag;
        this.isLogEnable = isLogEnable;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isLogEnable || level == Level.NONE) {
            return chain.proceed(request);
        }
        RequestBody requestBody = request.body();
        String body = "";
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            body = buffer.readUtf8();
        }
        Log.d(tag, "--> " + request.method() + " " + request.url() + " " + body);
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            Log.d(tag, "<-- " + response.code() + " " + request.url());
            return response;
        }
        MediaType contentType = responseBody.contentType();
        String content = responseBody.string();
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " " + content);
        return response.newBuilder().body(ResponseBody.create(contentType, content)).build();
    }
}
