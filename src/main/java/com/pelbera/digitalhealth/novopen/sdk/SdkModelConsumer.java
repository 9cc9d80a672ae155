package com.pelbera.digitalhealth.novopen.sdk;

/**
 * Receives every new {@link SdkModel} snapshot and every {@link SdkError}, on the main thread.
 */
public interface SdkModelConsumer {
    void accept(SdkModel sdkModel);

    void onError(SdkError error);
}
