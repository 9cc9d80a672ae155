package com.pelbera.digitalhealth.novopen.sdk.nfc.response;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;

/**
 * A reply that carries only its status word.
 */
public class EmptyResponse extends Tag4DataStream {
    public EmptyResponse(byte[] bytes) throws ApduException {
        super(bytes);
    }
}
