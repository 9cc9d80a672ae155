package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

/**
 * The data APDU choices (remote operation invokes and results) a pen session uses.
 */
public enum ChoiceType {
    roivCmipConfirmedEventReport(0x0101),
    roivCmipGet(0x0103),
    roivCmipConfirmedAction(0x0107),
    rorsCmipConfirmedEventReport(0x0201),
    rorsCmipGet(0x0203),
    rorsCmipConfirmedAction(0x0207);

    public final int code;

    ChoiceType(int code) {
        this.code = code;
    }

    /**
     * @return the choice with this code, or null for one the session does not use
     */
    public static ChoiceType fromCode(int code) {
        for (ChoiceType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
