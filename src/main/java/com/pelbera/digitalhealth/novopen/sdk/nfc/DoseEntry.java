/*
 * Holds one dose record: seconds counted by an internal clock, units, two status bit flag fields
 * and a wall-clock dose time. fromByteArray decodes a 12-byte record and derives the time by
 * adding those seconds to an import time, and toByteArray writes the same layout back, which lets
 * DoseLogNfc re-encode a log. matches is the looser comparison DoseLogParser uses against already
 * known doses, and the status helpers classify error entries.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc;

import com.pelbera.digitalhealth.novopen.sdk.Dose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DoseEntry implements Dose {
    public static final long serialVersionUID = 1L;
    private static final Set<PenStatus> VALID_PEN_STATUS = new HashSet<>(Collections.singleton(PenStatus.VALID));
    /**
     * The unit bytes 00 7F FF FF decode to Float.NaN, and NaN units are encoded back as these
     * bytes.
     */
    static final ByteArray NaN = ByteArray.of(0x00, 0x7F, 0xFF, 0xFF);
    private final int secondsSinceInternalClockStart;
    private final float units;
    private final int penStatus;
    private final int statusReporter;
    /**
     * Not final, because setDoseTime can replace the time derived from the record.
     */
    private Date doseTime;

    public DoseEntry(int secondsSinceInternalClockStart, float units, int penStatus, int statusReporter, final Date doseTime) {
        this.secondsSinceInternalClockStart = secondsSinceInternalClockStart;
        this.units = units;
        this.penStatus = penStatus;
        this.statusReporter = statusReporter;
        this.doseTime = doseTime;
    }

    @Override
    public int getPenStatusBitFlag() {
        return penStatus;
    }

    @Override
    public int getStatusReporterBitFlag() {
        return statusReporter;
    }

    @Override
    public Set<PenStatus> getPenStatus() {
        return PenStatus.fromBitFlag(penStatus);
    }

    @Override
    public Set<StatusReporter> getStatusReporter() {
        return StatusReporter.fromBitFlag(statusReporter);
    }

    /**
     * True only when the decoded status set is exactly VALID; any further flag makes the dose
     * invalid.
     */
    @Override
    public boolean isValid() {
        return VALID_PEN_STATUS.equals(getPenStatus());
    }

    @Override
    public Date getDoseTime() {
        return doseTime;
    }

    @Override
    public int getSecondsSinceInternalClockStart() {
        return secondsSinceInternalClockStart;
    }

    @Override
    public float getUnits() {
        return units;
    }

    DoseEntry setDoseTime(final Date doseTime) {
        this.doseTime = doseTime;
        return this;
    }

    /**
     * True only when exactly one pen status is set and that status is marked as a dose-log error.
     */
    boolean isDoseLogErrorDose() {
        final List<? extends PenStatus> penStatuses = new ArrayList<>(getPenStatus());
        return penStatuses.size() == 1 && penStatuses.get(0).isDoseLogErrorStatus;
    }

    boolean isRecoverableError() {
        return PenStatus.ST_RECOVERABLE_ERR.isSetIn(penStatus);
    }

    /**
     * Looser than equals: doseTime and statusReporter are not compared.
     */
    boolean matches(final Dose other) {
        if (other == null) {
            return false;
        }

        // A recoverable error with NaN units matches on the clock seconds alone. Float.equals
        // treats NaN as equal to NaN, unlike ==, which is what lets this test detect NaN.
        if (PenStatus.ST_RECOVERABLE_ERR.isSetIn(this.getPenStatusBitFlag())
                && Float.valueOf(this.getUnits())
                        .equals(Float.NaN)) {
            return other.getSecondsSinceInternalClockStart() == this.getSecondsSinceInternalClockStart();
        }

        // Comparing through Float.valueOf(...).equals also lets two NaN unit values match.
        return other.getSecondsSinceInternalClockStart() == this.getSecondsSinceInternalClockStart()
                && Float.valueOf(other.getUnits()).equals(this.getUnits())
                && other.getPenStatusBitFlag() == this.getPenStatusBitFlag();
    }

    @Override
    public String toString() {
        return "\nDoseEntry{" +
                "\n secondsSinceInternalClockStart=" + secondsSinceInternalClockStart +
                "\n units=" + units +
                "\n penStatus=" + penStatus +
                "\n statusReporter=" + statusReporter +
                "\n doseTime=" + doseTime +
                "}";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DoseEntry doseEntry = (DoseEntry) o;
        // Float.compare likewise treats NaN units as equal, which keeps equals consistent with
        // hashCode.
        return secondsSinceInternalClockStart == doseEntry.secondsSinceInternalClockStart &&
                Float.compare(doseEntry.units, units) == 0 &&
                penStatus == doseEntry.penStatus &&
                statusReporter == doseEntry.statusReporter &&
                Objects.equals(doseTime, doseEntry.doseTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(secondsSinceInternalClockStart, doseTime, units, penStatus, statusReporter);
    }

    /**
     * Record layout, 12 bytes big-endian: 4 bytes of seconds, 4 bytes of units, 2 bytes of
     * statusReporter and 2 bytes of penStatus, the same order toByteArray writes.
     */
    public static DoseEntry fromByteArray(final Date importTime,
                                          final ByteArray doseEntryBytes) {
        final ByteArrayReader reader = new ByteArrayReader(doseEntryBytes);

        final int secondsSinceInternalClockStart = reader.readUInt32();
        final ByteArray uin16Flipped = reader.copyOfRange(Integer.BYTES);
        // Unless the four unit bytes equal NaN, only the last two are read as tenths, so FF 00 00
        // 19 gives 25 / 10f = 2.5 units.
        final float units = NaN.equals(uin16Flipped) ? Float.NaN : uin16Flipped.copyOfRange(2).asBigEndian() / 10f;
        final int statusReporter = reader.readUInt16();
        final int penStatus = reader.readUInt16();
        // The long cast keeps seconds * 1000 from overflowing an int; 3,000,000 seconds is
        // 3,000,000,000 ms, past Integer.MAX_VALUE.
        final Date doseTime = new Date(importTime.getTime() + (((long) secondsSinceInternalClockStart) * 1000));

        return new DoseEntry(secondsSinceInternalClockStart, units, penStatus, statusReporter, doseTime);
    }

    public ByteArray toByteArray() {
        // Units are written as FF 00 followed by the tenths in two bytes; the int cast truncates,
        // so 2.5 gives 25 and bytes FF 00 00 19.
        final ByteArray resolvedUnits = Float.valueOf(units).isNaN() ? NaN : ByteArray.of(0xff, 0x00)
                .concat(ByteArray
                        .toBigEndian((int) (units * 10), 2));

        return ByteArray.toBigEndian(secondsSinceInternalClockStart, Integer.BYTES)
                .concat(resolvedUnits)
                .concat(ByteArray.toBigEndian(statusReporter, Short.BYTES))
                .concat(ByteArray.toBigEndian(penStatus, Short.BYTES));
    }
}
