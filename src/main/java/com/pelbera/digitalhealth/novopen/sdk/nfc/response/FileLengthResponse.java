package com.pelbera.digitalhealth.novopen.sdk.nfc.response;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;

/**
 * The first two bytes of the NDEF file: the length of the message in it (NLEN).
 */
public class FileLengthResponse extends Tag4DataStream {
    public FileLengthResponse(byte[] bytes) throws ApduException {
        super(bytes);
    }

    public int getFileLength() {
        return getResponseBytes().asUInt16BigEndian(0);
    }
}
