/*
 * Reports upload progress as bytes done, total bytes and fraction, or a failure.
 */
package com.welvedex.http.callback;

/**
 * upload progress and failure
 */
public interface UploadCallback {

    void onProgress(long currentLength, long totalLength, float progress);

    void onFail(int code, String error);

}
