package com.pelbera.digitalhealth.novopen.sdk;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A dose log for a Novo Nordisk pen.
 */
public interface DoseLog extends Serializable {

    /**
     * @return  the {@link List} of {@link Dose} items in pen log.
     */
    List<Dose> getDoses();

    /**
     * @return the {@link Date} and time of the last dose log synchronization.
     */
    Date getLastDoseLogSynchronization();

    /**
     * @return the number of doses in pen's log
     */
    int getSize();
}
