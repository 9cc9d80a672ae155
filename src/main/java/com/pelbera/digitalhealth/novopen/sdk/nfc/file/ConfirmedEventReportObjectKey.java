package com.pelbera.digitalhealth.novopen.sdk.nfc.file;

import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.MdcPartObj;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.PartitionNomenclature;

/**
 * The objects of a pen's configuration, by object class and handle.
 */
public enum ConfirmedEventReportObjectKey {
    VMO_INSULIN_DOSE(MdcPartObj.MDC_MOC_VMO_METRIC_NU, PartitionNomenclature.INSULIN_DOSE),
    VMO_PMSTORE(MdcPartObj.MDC_MOC_VMO_PMSTORE, PartitionNomenclature.DOSE_LOG_STORE);

    private final MdcPartObj mdcPartObj;
    private final PartitionNomenclature handle;

    ConfirmedEventReportObjectKey(MdcPartObj mdcPartObj, PartitionNomenclature handle) {
        this.mdcPartObj = mdcPartObj;
        this.handle = handle;
    }

    /**
     * @return the key of this object, or null for an object the SDK does not read
     */
    public static ConfirmedEventReportObjectKey getByPartAndNomenclature(MdcPartObj mdcPartObj, PartitionNomenclature handle) {
        for (ConfirmedEventReportObjectKey key : values()) {
            if (key.mdcPartObj == mdcPartObj && key.handle == handle) {
                return key;
            }
        }
        return null;
    }
}
