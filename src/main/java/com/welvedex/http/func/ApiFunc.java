/*
 * Converts a Retrofit ResponseBody into a value with Gson, for an RxJava map step. A Type given at
 * construction takes precedence over a Class. If the target is String or no target is given, the
 * raw body text is returned.
 */
package com.welvedex.http.func;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * body to bean
 */
public class ApiFunc<T> implements Function<ResponseBody, T> {

    private Class<T> t;
    private Type type;

    public ApiFunc(Type type) {
        this.type = type;
    }

    public ApiFunc(Class<T> t) {
        this.t = t;
    }

    @Override
    public T apply(ResponseBody responseBody) throws Exception {
        Gson gson = new Gson();
        try {
            // Reads the whole body into memory; a body can be read only once, and finally closes
            // it on every path.
            String string = responseBody.string();

            if (type != null){
                if (type.equals(String.class)){
                    return (T) string;
                }
                return gson.fromJson(string, type);
            }
            if (t == null){
                return (T) string;
            }

            if (t == String.class){
                return (T) string;
            }

            return gson.fromJson(string, t);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            responseBody.close();
        }

        return null;
    }
}
