package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

/**
 * The object handles of a pen: its MDS, its insulin dose metric and its dose log store.
 */
public enum PartitionNomenclature {
    MDS(0),
    INSULIN_DOSE(1),
    DOSE_LOG_STORE(0x0100);

    public final int code;

    PartitionNomenclature(int code) {
        this.code = code;
    }

    /**
     * @return the handle with this code, or null for one the SDK does not know
     */
    public static PartitionNomenclature fromCode(int code) {
        for (PartitionNomenclature handle : values()) {
            if (handle.code == code) {
                return handle;
            }
        }
        return null;
    }
}
