package com.pelbera.digitalhealth.novopen.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Filter for NovoPen scans, based on simple flags and a list of system ids.
 */
public class ScanFilter {

    /**
     * The default behaviour when scanning for a NovoPen.
     */
    public static final ScanFilter DEFAULT = new ScanFilter(true, false, null);

    /**
     * Set to true if the filter is interested in dose log data in the scan.
     */
    public final boolean includeDoseLog;
    /**
     * Set to true if the filter is only interested in new NovoPen objects instead of already registered devices. If
     * set, this filter will disregard systemIds.
     */
    public final boolean onlyUnregisteredNovoPens;
    /**
     * If non-empty and onlyUnregisteredNovoPens is false, only NovoPens with a system id in this list are accepted.
     */
    public final List<Long> systemIds;

    public ScanFilter(boolean includeDoseLog, boolean onlyUnregisteredNovoPens, List<Long> systemIds) {
        this.includeDoseLog = includeDoseLog;
        this.onlyUnregisteredNovoPens = onlyUnregisteredNovoPens;
        // A null list becomes an empty list, so systemIds is never null. The wrapper is a
        // read-only view, so later changes to the caller's list still show through.
        this.systemIds = systemIds != null
                ? Collections.unmodifiableList(systemIds)
                : Collections.unmodifiableList(new ArrayList<Long>());
    }

    /**
     * With onlyUnregisteredNovoPens set, registered pens are rejected and every unregistered pen
     * is accepted, whatever the ids. Otherwise an empty id list accepts every pen, and
     * registration state is not checked.
     */
    public boolean validateResult(long systemId, boolean alreadyRegistered) {
        if (onlyUnregisteredNovoPens && alreadyRegistered) {
            return false;
        } else if (onlyUnregisteredNovoPens || systemIds.isEmpty()) {
            return true;
        }
        // The long is boxed to Long, so matching uses Long.equals.
        return systemIds.contains(systemId);
    }


    /**
     * @param registeredNovoPens
     *            system ids of the NovoPens to accept
     *
     * @return a filter that includes the dose log and accepts NovoPens with the given system ids
     */
    public static ScanFilter withRegisteredNovoPensAndDoseLog(List<Long> registeredNovoPens) {
        return new ScanFilter(true, false, registeredNovoPens);
    }

    /**
     * @return a filter that includes the dose log and accepts only unregistered NovoPens
     */
    public static ScanFilter withOnlyUnregisteredNovoPensAndDoseLog() {
        return new ScanFilter(true, true, null);
    }

    /**
     * @return a filter that omits the dose log and accepts only unregistered NovoPens
     */
    public static ScanFilter withOnlyUnregisteredNovoPensAndNoDoseLog() {
        return new ScanFilter(false, true, null);
    }

    @Override
    public String toString() {
        return "ScanFilter{" +
                "\n includeDoseLog=" + includeDoseLog +
                "\n onlyUnregisteredNovoPens=" + onlyUnregisteredNovoPens +
                "\n systemIds=" + systemIds +
                '}';
    }
}
