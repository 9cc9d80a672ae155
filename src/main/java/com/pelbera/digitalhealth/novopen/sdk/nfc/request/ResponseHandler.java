package com.pelbera.digitalhealth.novopen.sdk.nfc.request;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.Tag4DataStream;

/**
 * Turns the raw reply of a tag, status word included, into a response.
 */
public interface ResponseHandler<T extends Tag4DataStream> {
    T processResponseBytes(byte[] responseBytes) throws ApduException;
}
