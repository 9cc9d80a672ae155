/*
 * Holds a list of doses and the time it was synchronized, and hands the doses out through a
 * read-only view.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc;

import com.pelbera.digitalhealth.novopen.sdk.Dose;
import com.pelbera.digitalhealth.novopen.sdk.DoseLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Dose log read over NFC:
 * Doses
 * Time Of Sync
 */
public class DoseLogNfc implements DoseLog {
    public static final long serialVersionUID = 2L;

    /**
     * Stored as passed in, not copied, so later changes the caller makes to this list show through
     * getDoses and getSize.
     */
    private final ArrayList<Dose> internalList;
    private final Date lastDoseLogSynchronization;


    public DoseLogNfc(final ArrayList<Dose> internalList, final Date timeOfSync) {
        this.lastDoseLogSynchronization = timeOfSync;
        this.internalList = internalList;
    }

    @Override
    public List<Dose> getDoses() {
        return Collections.unmodifiableList(internalList);
    }

    @Override
    public int getSize() {
        return this.internalList.size();
    }

    @Override
    public Date getLastDoseLogSynchronization() {
        return lastDoseLogSynchronization;
    }

    /**
     * Concatenates the 12-byte encodings in list order, starting from an empty array, so an empty
     * log gives zero bytes; an element that is not a DoseEntry makes the cast throw
     * ClassCastException.
     */
    ByteArray toByteArray() {
        return this.internalList.stream()
                .map(dose -> (DoseEntry) dose)
                .map(DoseEntry::toByteArray)
                .reduce(ByteArray.of(), ByteArray::concat);

    }

    @Override
    public String toString() {
        return "DoseLogNfc{" +
                "internalList=" + internalList +
                '}';
    }
}
