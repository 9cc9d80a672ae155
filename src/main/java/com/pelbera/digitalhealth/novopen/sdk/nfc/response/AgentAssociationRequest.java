package com.pelbera.digitalhealth.novopen.sdk.nfc.response;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;

/**
 * The pen's association request (AARQ). After the APDU choice (4 bytes) come: association version
 * (4), data protocol list count (2) and length (2), data protocol id (2), its info length (2),
 * protocol version (4), encoding rules (2), nomenclature version (4), functional units (4), system
 * type (4), system id length (2) and the system id (8).
 */
public class AgentAssociationRequest extends NDEFFile {

    public AgentAssociationRequest(ByteArray bytes) {
        super(bytes);
    }

    private ByteArray field(int offset, int length) {
        return getPhdData().copyOfRange(offset, offset + length);
    }

    public ByteArray getDataProtocolId() {
        return field(12, 2);
    }

    public ByteArray getDataProtocolInfoLength() {
        return field(14, 2);
    }

    public ByteArray getProtocolVersion() {
        return field(16, 4);
    }

    public ByteArray getNomenclatureVersion() {
        return field(22, 4);
    }

    public ByteArray getFunctionalUnits() {
        return field(26, 4);
    }

    public ByteArray getSystemIdLength() {
        return field(34, 2);
    }

    public ByteArray getSystemIdBytes() {
        return field(36, 8);
    }
}
