/*
 * Declares the Retrofit endpoints: every method takes its target through @Url, so one interface
 * serves any path. Each returns the raw ResponseBody in an RxJava Observable, which a later step
 * such as ApiFunc converts.
 */
package com.welvedex.http.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.OPTIONS;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * QueryMap entries are appended to the URL as query parameters.
     */
    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> maps);

    @HEAD
    Observable<ResponseBody> head(@Url String url, @QueryMap Map<String, String> maps);

    @OPTIONS
    Observable<ResponseBody> options(@Url String url, @QueryMap Map<String, String> maps);

    /**
     * FieldMap entries are sent as an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> maps);

    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    /**
     * Works like post, but the map values are Objects, which Retrofit writes as their string form.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> maps);

    @FormUrlEncoded
    @PUT
    Observable<ResponseBody> put(@Url String url, @FieldMap Map<String, String> maps);

    @PUT
    Observable<ResponseBody> putBody(@Url String url, @Body RequestBody body);

    @FormUrlEncoded
    @PATCH
    Observable<ResponseBody> patch(@Url String url, @FieldMap Map<String, String> maps);

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Observable<ResponseBody> delete(@Url String url, @FieldMap Map<String, String> maps);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<ResponseBody> deleteBody(@Url String url, @Body RequestBody body);

    @Streaming
    @GET
    Observable<ResponseBody> downFile(@Url String fileUrl, @QueryMap Map<String, String> maps);

    /**
     * Each MultipartBody.Part in the list becomes one section of the request.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @Part List<MultipartBody.Part> parts);
}
