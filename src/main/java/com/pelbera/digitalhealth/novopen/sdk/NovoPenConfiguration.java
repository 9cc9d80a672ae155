package com.pelbera.digitalhealth.novopen.sdk;

import java.io.Serializable;

/**
 * A pen's configuration as it reports it when associating.
 */
public interface NovoPenConfiguration extends Serializable {

    int getDevConfigurationId();

    /**
     * @return the pen's relative time: seconds since its internal clock started
     */
    int getRtc();

    String getSoftwareRevision();

    String getManufacturer();

    String getModel();

    /**
     * @return the unit code of the doses (MDC_DIM_INTL_UNIT for insulin units)
     */
    int getUnitOfMeasure();

    /**
     * @return the number of entries in the pen's dose log store
     */
    int getStoreUsageCount();
}
