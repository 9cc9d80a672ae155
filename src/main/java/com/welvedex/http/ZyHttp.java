package com.welvedex.http;

import android.content.Context;

import com.welvedex.http.api.ApiService;
import com.welvedex.http.callback.ApiCallback;
import com.welvedex.http.exception.ApiException;
import com.welvedex.http.func.ApiFunc;

import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Entry of the HTTP layer: init once, set up CONFIG(), then build requests such as
 * POST(url).addHeader(..).setJson(..).request(callback). Callbacks come on an IO thread.
 */
public class ZyHttp {
    private static Context context;
    private static final Config config = new Config();

    public static void init(Context context) {
        ZyHttp.context = context.getApplicationContext();
    }

    public static Config CONFIG() {
        return config;
    }

    public static PostRequest POST(String url) {
        return new PostRequest(url);
    }

    /**
     * Settings that every request built afterwards takes.
     */
    public static class Config {
        public Interceptor logInterceptor;
        private HostnameVerifier hostnameVerifier;

        public Config hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        ApiService apiService(Map<String, String> headers) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(ZyConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(ZyConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(ZyConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(ZyConfig.DEFAULT_MAX_IDLE_CONNECTIONS,
                            ZyConfig.DEFAULT_KEEP_ALIVE_DURATION, TimeUnit.SECONDS))
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            request.header(header.getKey(), header.getValue());
                        }
                        return chain.proceed(request.build());
                    });
            if (logInterceptor != null) {
                client.addInterceptor(logInterceptor);
            }
            if (hostnameVerifier != null) {
                client.hostnameVerifier(hostnameVerifier);
            }
            return new Retrofit.Builder()
                    .baseUrl(ZyConfig.API_HOST)
                    .client(client.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
    }

    /**
     * A POST of a JSON body; the answer's body reaches the callback as a String.
     */
    public static class PostRequest {
        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String json = "";

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public PostRequest setJson(String json) {
            this.json = json;
            return this;
        }

        public void request(final ApiCallback<String> callback) {
            final Object tag = new Object();
            config.apiService(headers)
                    .postBody(url, RequestBody.create(JSON, json))
                    .subscribeOn(Schedulers.io())
                    .map(new ApiFunc<>(String.class))
                    .retry(ZyConfig.DEFAULT_RETRY_COUNT)
                    .doOnSubscribe(disposable -> ApiManager.get().add(tag, disposable))
                    .doFinally(() -> ApiManager.get().remove(tag))
                    .subscribe(callback::onSuccess, e -> {
                        ApiException ex = ApiException.handleException(e);
                        callback.onFail(ex.getCode(), ex.getMessage());
                    });
        }
    }
}
