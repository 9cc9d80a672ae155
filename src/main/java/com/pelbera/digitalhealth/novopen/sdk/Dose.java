package com.pelbera.digitalhealth.novopen.sdk;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public interface Dose extends Serializable {

    /**
     * @return {@link Date} when the dose was injected.
     */
    Date getDoseTime();

    /**
     * @return the dose value as floating point in Novo Nordisk standard units.
     */
    float getUnits();

    /**
     * @return the number of seconds since the pen's internal clock was started, as {@link Integer}.
     */
    int getSecondsSinceInternalClockStart();

    /**
     * @return the pen status as {@link Integer}
     */
    int getPenStatusBitFlag();

    /**
     * Returns a set of all pen statuses set for the dose. Contains only {@link PenStatus#VALID} if
     * penStatusBitFlag equals to 0.
     *
     * @return the parsed and set bit flags in {@link Set} of {@link PenStatus} values
     */
    Set<PenStatus> getPenStatus();

    /**
     * @return the status reporter as {@link Integer}
     */
    int getStatusReporterBitFlag();

    /**
     * Returns a set of all set status bits for the dose.
     *
     * @return the parsed and set bit flags in {@link Set} of {@link StatusReporter} values
     */
    Set<StatusReporter> getStatusReporter();

    /**
     * @return true if dose is valid, i.e. is nothing went wrong with the dose
     */
    boolean isValid();

    /**
     * Dose statuses reported by the pen.
     */
    enum PenStatus {
        VALID(0),
        ST_WARNING_EOL(1),
        ST_SENSOR_ERR(2),
        ST_INTERRUPTED_DOSE(4),
        ST_RECOVERABLE_ERR(8),
        /**
         * The second constructor argument marks statuses that count as dose log errors; only this
         * flag, ST_EXP_END_OF_LIFE and ST_DOSE_IN_PROGRESS set it.
         */
        ST_UNRECOVERABLE_ERR(16, true), // DOSE LOG ERROR
        ST_BIG_DOSE(32),
        /**
         * Flags are single bits, but 64 and 128 have no constant; such bits are dropped by
         * fromBitFlag.
         */
        ST_CRC_CORRUPTED(256),
        ST_EXP_END_OF_LIFE(512, true), // DOSE LOG ERROR
        ST_DOSE_IN_PROGRESS(1024, true); // DOSE LOG ERROR

        public final int bitFlag;

        public final boolean isDoseLogErrorStatus;

        PenStatus(int bitFlag) {
            this(bitFlag, false);
        }

        PenStatus(int bitFlag, boolean isDoseLogErrorStatus) {
            this.bitFlag = bitFlag;
            this.isDoseLogErrorStatus = isDoseLogErrorStatus;
        }

        /**
         * True only when every bit of this flag is set in the given value. For VALID (0) this is
         * always true, which is why fromBitFlag skips it.
         */
        public boolean isSetIn(int statusesBitFlagInt) {
            return (statusesBitFlagInt & bitFlag) == bitFlag;
        }

        /**
         * Zero maps to exactly {VALID}, and a non-zero value never yields VALID. Example: 5 (1 |
         * 4) gives {ST_WARNING_EOL, ST_INTERRUPTED_DOSE}. A value of only unknown bits, such as
         * 64, gives an empty set. Each call returns a new mutable set.
         */
        public static Set<PenStatus> fromBitFlag(int bitFlag) {
            if (bitFlag == 0) {
                return new HashSet<>(Collections.singletonList(VALID));
            }

            Set<PenStatus> penStatuses = new HashSet<>();
            for (PenStatus penStatus : PenStatus.values()) {
                if (penStatus.bitFlag == 0) {
                    continue;
                }
                if (penStatus.isSetIn(bitFlag)) {
                    penStatuses.add(penStatus);
                }
            }
            return penStatuses;
        }
    }

    /**
     * Status reporter flags of a dose.
     */
    enum StatusReporter {
        MONITOR_INOPERABLE(32),
        /**
         * Only MEDICATION_COURSE_COMPLETE sets hasDoseValue.
         */
        MEDICATION_COURSE_COMPLETE(2048, true),
        MEDICATION_NOT_DISPENSED_AS_EXPECTED(32768),
        MEDICATION_TAKEN_INCORRECTLY(1024);

        public final int bitFlag;

        public final boolean hasDoseValue;

        StatusReporter(int bitFlag) {
            this(bitFlag, false);
        }

        StatusReporter(int bitFlag, boolean hasDoseValue) {
            this.bitFlag = bitFlag;
            this.hasDoseValue = hasDoseValue;
        }

        /**
         * Unlike PenStatus there is no zero constant, so 0 gives an empty set. Example: 2080 (2048
         * | 32) gives {MEDICATION_COURSE_COMPLETE, MONITOR_INOPERABLE}.
         */
        public static Set<StatusReporter> fromBitFlag(int bitFlag) {
            Set<StatusReporter> statusReporters = new HashSet<>();
            for (StatusReporter statusReporter : values()) {
                if ((statusReporter.bitFlag & bitFlag) != statusReporter.bitFlag) {
                    continue;
                }
                statusReporters.add(statusReporter);
            }
            return statusReporters;
        }
    }
}
