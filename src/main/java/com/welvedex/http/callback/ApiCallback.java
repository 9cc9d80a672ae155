/*
 * Receives either the parsed body or a failure code and message.
 */
package com.welvedex.http.callback;

/**
 * request result
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T body);

    public abstract void onFail(int code, String error);

}
