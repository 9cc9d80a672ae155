package com.pelbera.digitalhealth.novopen.sdk.nfc;

import android.util.Log;

import com.pelbera.digitalhealth.novopen.sdk.DebugExecutor;
import com.pelbera.digitalhealth.novopen.sdk.Dose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Parser for dose log entries of 12 bytes each
 * Contains a list of doses with attributes
 * Dose times are calculated from the start date
 */
public class DoseLogParser {
    private final static String TAG = DoseLogParser.class.getSimpleName();
    private static final int DOSE_ENTRY_SIZE = 12;

    private final Date dateStart;
    private boolean complete;
    final int segmentUsageCount;
    final List<DoseEntry> newDoses = new ArrayList<>();
    final List<DoseEntry> matches = new ArrayList<>();
    final List<Dose> currentDoses;
    private DoseEntry doseLogErrorDose;

    public DoseLogParser(final Date dateStart,
                         final int segmentUsageCount,
                         final List<Dose> currentDoses) {
        DebugExecutor.execute(() -> Log.d(TAG, String.format("DoseLogParser dateStart: %s, segmentUsageCount: %s, currentDoses: %s", dateStart, segmentUsageCount, currentDoses)));

        if (currentDoses == null) {
            throw new IllegalArgumentException("Current doses can not be null");
        }

        this.dateStart = dateStart;
        this.segmentUsageCount = segmentUsageCount;
        // A read-only view. It is compared in order, from index 0, against the entries read.
        this.currentDoses = Collections.unmodifiableList(currentDoses);
        // An empty segment has no entry to read.
        this.complete = segmentUsageCount == 0;
    }

    public DoseLogParser(final Date dateStart,
                         final int segmentUsageCount) {
        this(dateStart, segmentUsageCount, new ArrayList<>());
    }

    public boolean isComplete() {
        return complete;
    }

    public DoseLogParser withDoseEntryData(final ByteArray doseBytes) {
        // Data passed after the log is complete is ignored.
        if (complete) {
            return this;
        }

        // Trailing bytes that do not make up a full 12-byte entry are ignored.
        final int countInDoseLog = doseBytes.getLength() / DOSE_ENTRY_SIZE;
        final ByteArrayReader reader = new ByteArrayReader(doseBytes);
        for (int i = 0; i < countInDoseLog; i++) {
            final DoseEntry doseEntry = DoseEntry.fromByteArray(dateStart, reader.copyOfRange(DOSE_ENTRY_SIZE));

            // In the case of USAGE_1 a single doselog entry containing the error is read
            if (segmentUsageCount == 1 && doseEntry.isDoseLogErrorDose()) {
                doseLogErrorDose = doseEntry;
                complete = true;
            } else if (matches(doseEntry)) {
                matches.add(doseEntry);
                // Reading stops after five entries in a row that match known doses, after a
                // recoverable error, or once every entry of the segment is read.
                complete = matches.size() == 5 || doseEntry.isRecoverableError()
                        || newDoses.size() + matches.size() == this.segmentUsageCount;
            } else {
                // A mismatch ends the current run. Entries held as matches count as new, and
                // matching starts again at index 0.
                newDoses.addAll(matches);
                matches.clear();

                if (doseEntry.isRecoverableError()) {
                    addRecoverableError(doseEntry);
                    complete = true;
                } else {
                    newDoses.add(doseEntry);
                    // Reading also stops once every entry of the segment is read (here all of them
                    // are new doses).
                    complete = newDoses.size() == this.segmentUsageCount;
                }
            }

            if (complete) {
                break;
            }

        }
        return this;
    }


    private void addRecoverableError(DoseEntry doseEntry) {
        if (newDoses.isEmpty()) {
            // Without an earlier new dose, the error gets the current time. Otherwise it is set
            // one second before the previous new dose.
            doseEntry.setDoseTime(new Date());
        } else {
            final DoseEntry previousDose = newDoses.get(newDoses.size() - 1);
            doseEntry.setDoseTime(new Date(previousDose.getDoseTime().getTime() - 1000));
        }

        newDoses.add(doseEntry);
    }

    private boolean matches(final DoseEntry doseEntry) {
        if (currentDoses.isEmpty()) {
            return false;
        }
        final int index = matches.size();

        // Each entry is compared with the known dose at the position of the current run of
        // matches.
        return index < currentDoses.size() && doseEntry.matches(currentDoses.get(index));
    }

    public List<DoseEntry> getNewDoseEntries() {
        return new ArrayList<>(newDoses);
    }

    DoseEntry getDoseLogErrorDose() {
        if (!isComplete()) {
            return null;
        }
        return doseLogErrorDose;
    }


    DoseLogNfc getDoseLog() {
        if (!isComplete()) {
            // Returns null until reading has completed.
            return null;
        }

        final List<DoseEntry> newDoses = getNewDoseEntries();

        // Generate full dose log by concat existing dose log with newly read
        final ArrayList<Dose> completeLog = new ArrayList<>(newDoses);
        // New doses come first, followed by the already known doses.
        completeLog.addAll(currentDoses);
        DebugExecutor.execute(() -> Log.d(TAG, "COMPLETE LOG size: " + completeLog.size()));
        return new DoseLogNfc(completeLog, new Date());
    }
}
