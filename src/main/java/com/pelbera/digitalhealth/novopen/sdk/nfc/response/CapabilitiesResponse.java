package com.pelbera.digitalhealth.novopen.sdk.nfc.response;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;

/**
 * The capability container of a Type 4 tag: CCLEN (2), mapping version (1), MLe (2), MLc (2), then
 * the NDEF file control TLV: 04, 06, file id (2), maximum size (2), read and write access.
 */
public class CapabilitiesResponse extends Tag4DataStream {
    public CapabilitiesResponse(byte[] bytes) throws ApduException {
        super(bytes);
    }

    /**
     * @return the id of the NDEF file the PHD messages go through
     */
    public ByteArray getAssociationFileId() {
        return getResponseBytes().copyOfRange(9, 11);
    }
}
