package com.pelbera.digitalhealth.novopen.sdk;

import java.io.Serializable;
import java.util.Date;

/**
 * A Novo Nordisk pen as read over NFC: its identity, configuration and dose log.
 */
public interface NovoPen extends Serializable {

    /**
     * @return the pen's 8-byte system id as a long
     */
    long getSystemId();

    /**
     * @return the 6-character serial number taken from the system id
     */
    String getSerialNumber();

    int getCompanyCode();

    int getProductCode();

    NovoPenConfiguration getNovoPenConfiguration();

    /**
     * @return when the pen's internal clock started, the base of every dose time
     */
    Date getLastInternalClockStart();

    /**
     * @return the entry telling why the dose log could not be read, or null
     */
    Dose getDoseLogErrorDose();

    DoseLog getDoseLog();
}
