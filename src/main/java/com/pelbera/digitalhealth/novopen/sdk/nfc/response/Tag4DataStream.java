package com.pelbera.digitalhealth.novopen.sdk.nfc.response;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;

/**
 * A tag's reply to one APDU: its data and the status word 90 00; any other status is an
 * {@link ApduException}.
 */
public class Tag4DataStream {
    private static final ByteArray SUCCESS = ByteArray.of(0x90, 0x00);

    private final ByteArray responseBytes;

    public Tag4DataStream(byte[] bytes) throws ApduException {
        final ByteArray all = ByteArray.of(bytes);
        if (all.getLength() < 2) {
            throw new ApduException("No status word in response", all);
        }
        final ByteArray status = all.copyOfRange(all.getLength() - 2);
        if (!status.equals(SUCCESS)) {
            throw new ApduException("Response status " + status.toHex(), status);
        }
        this.responseBytes = all.copyOfRange(0, all.getLength() - 2);
    }

    /**
     * @return the reply without its status word
     */
    public ByteArray getResponseBytes() {
        return responseBytes;
    }
}
