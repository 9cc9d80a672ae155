package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

/**
 * The APDU types of IEEE 11073-20601 that a pen session uses, by their 16-bit choice code.
 */
public enum ApduType {
    AssociationRequest(0xE200),
    AssociationResponse(0xE300),
    PresentationAPDU(0xE700);

    public final int code;

    ApduType(int code) {
        this.code = code;
    }

    /**
     * @return the type with this code, or null for one the session does not use
     */
    public static ApduType fromCode(int code) {
        for (ApduType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
