package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

/**
 * Codes of the object partition (MDC_PART_OBJ): the object classes and attribute ids a pen
 * reports.
 */
public enum MdcPartObj {
    MDC_MOC_VMO_METRIC_NU(6),
    MDC_MOC_VMO_PMSTORE(61),
    MDC_ATTR_ID_MODEL(0x0928),
    MDC_ATTR_ID_PROD_SPECN(0x092D),
    MDC_ATTR_METRIC_STORE_USAGE_CNT(0x0941),
    MDC_ATTR_SEG_USAGE_CNT(0x097B),
    MDC_ATTR_TIME_REL(0x098F),
    MDC_ATTR_UNIT_CODE(0x0996);

    public final int code;

    MdcPartObj(int code) {
        this.code = code;
    }

    /**
     * @return the object class or attribute with this code, or null for one the SDK does not read
     */
    public static MdcPartObj fromCode(int code) {
        for (MdcPartObj obj : values()) {
            if (obj.code == code) {
                return obj;
            }
        }
        return null;
    }
}
