/*
 * Holds a pen's configuration as plain values, all taken once in the constructor from two parsed
 * replies of the pen. The confirmed configuration report gives the configuration id, the dose unit
 * code and the store usage count, and the MDS attribute response gives the relative clock,
 * manufacturer, model and software revision. Every field is final, so an instance never changes
 * after construction and is what gets serialized or handed on through the interface.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc;

import com.pelbera.digitalhealth.novopen.sdk.NovoPenConfiguration;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.ConfirmedEventReport;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.ConfirmedEventReportObjectKey;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.MDSAttributeResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.MdcPartObj;

/**
 * A pen's configuration from its configuration report (configuration id, dose unit, store usage)
 * and its MDS attributes (clock, manufacturer, model, software revision).
 */
public class NovoPenConfigurationImpl implements NovoPenConfiguration {
    /**
     * Checked when an instance is deserialized; a stream written with a different value fails to
     * read.
     */
    public static final long serialVersionUID = 1L;

    private final int devConfigurationId;
    private final int rtc;
    private final String softwareRevision;
    private final String manufacturer;
    private final String model;
    private final int unitOfMeasure;
    private final int storeUsageCount;

    public NovoPenConfigurationImpl(final ConfirmedEventReport configReport, final MDSAttributeResponse mdsAttributes) {
        this.devConfigurationId = configReport.getConfigReportId();
        // Both values are the raw attribute bytes read as a big-endian integer: the unit code from
        // the insulin dose object (handle 1), the usage count from the dose log store (handle
        // 0x0100).
        this.unitOfMeasure = configReport.getAttribute(ConfirmedEventReportObjectKey.VMO_INSULIN_DOSE, MdcPartObj.MDC_ATTR_UNIT_CODE).asBigEndian();
        this.storeUsageCount = configReport.getAttribute(ConfirmedEventReportObjectKey.VMO_PMSTORE, MdcPartObj.MDC_ATTR_METRIC_STORE_USAGE_CNT).asBigEndian();
        // The MDS values come from the second reply; the software revision is null when the pen
        // sends no production specification or no revision entry in it.
        this.rtc = mdsAttributes.getRtc();
        this.softwareRevision = mdsAttributes.getSoftwareRevision();
        this.manufacturer = mdsAttributes.getManufacturer();
        this.model = mdsAttributes.getModel();
    }

    @Override
    public int getDevConfigurationId() {
        return devConfigurationId;
    }

    @Override
    public int getRtc() {
        return rtc;
    }

    @Override
    public String getSoftwareRevision() {
        return softwareRevision;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public int getUnitOfMeasure() {
        return unitOfMeasure;
    }

    @Override
    public int getStoreUsageCount() {
        return storeUsageCount;
    }

    @Override
    public String toString() {
        // Manufacturer, model and revision are joined with spaces, so a null revision prints as
        // the text null.
        return "NovoPenConfiguration{id=" + devConfigurationId + ", rtc=" + rtc + ", " + manufacturer + " " + model
                + " " + softwareRevision + ", unit=" + unitOfMeasure + ", storeUsageCount=" + storeUsageCount + "}";
    }
}
