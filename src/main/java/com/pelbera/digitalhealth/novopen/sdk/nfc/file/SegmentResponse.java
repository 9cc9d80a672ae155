/*
 * Parses the device's segment data event report: a fixed run of 16- and 32-bit header fields
 * followed by the raw entry bytes. The constructor checks the NDEF framing through NDEFFile, then
 * reads every field in wire order from the PHD data and keeps what follows the header as
 * segmentData. All fields are final and read only through getters, so a parsed instance does not
 * change.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.file;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArrayReader;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.Choice;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ChoiceType;

public class SegmentResponse extends NDEFFile {
    private final int invokeId;
    private final Choice choice;
    private final int objHandle;
    private final int rtc;
    private final int eventType;
    private final int eventLength;
    private final int segmentId;
    private final int segmentEventEntryIndex;
    private final int entryIndex;
    private final int segmentEventEntryCount;
    private final int entriesCount;
    private final int segmentEventStatus;
    private final int entriesLength;
    private final ByteArray segmentData;

    public SegmentResponse(ByteArray bytes) {
        super(bytes);

        // Offset 6 skips the 4-byte APDU choice and the 2-byte octet string field, so the first
        // read is the invoke id.
        ByteArrayReader reader = new ByteArrayReader(this.getPhdData(), 6);
        this.invokeId = reader.readUInt16();
        // Unlike ConfirmedEventReport, the choice type code is mapped through ChoiceType.fromCode
        // before the Choice is built.
        this.choice = new Choice(ChoiceType.fromCode(reader.readUInt16()), reader.readUInt16());
        this.objHandle = reader.readUInt16();
        // The only 32-bit field; everything else in the header is 16 bits, so the header is 30
        // bytes and the entries start at PHD data offset 36.
        this.rtc = reader.readUInt32();
        this.eventType = reader.readUInt16();
        this.eventLength = reader.readUInt16();
        this.segmentId = reader.readUInt16();
        this.segmentEventEntryIndex = reader.readUInt16();
        this.entryIndex = reader.readUInt16();
        this.segmentEventEntryCount = reader.readUInt16();
        this.entriesCount = reader.readUInt16();
        this.segmentEventStatus = reader.readUInt16();
        this.entriesLength = reader.readUInt16();
        // Read last, after all 30 header bytes; entriesLength is stored separately and is not used
        // to cut this range.
        this.segmentData = reader.copyOfRange();
    }

    public int getInvokeId() {
        return invokeId;
    }

    public Choice getChoice() {
        return choice;
    }

    public int getObjHandle() {
        return objHandle;
    }

    public int getRtc() {
        return rtc;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventLength() {
        return eventLength;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public int getSegmentEventEntryIndex() {
        return segmentEventEntryIndex;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    public int getSegmentEventEntryCount() {
        return segmentEventEntryCount;
    }

    public int getEntriesCount() {
        return entriesCount;
    }

    public int getSegmentEventStatus() {
        return segmentEventStatus;
    }

    public int getEntriesLength() {
        return entriesLength;
    }

    public ByteArray getSegmentData() {
        return segmentData;
    }

    /**
     * NDEFFile does not override toString, so the suffix is Object's class name and hash;
     * segmentData is printed as hex.
     */
    @Override
	public String toString() {
		return "SegmentResponse{" +
                "\n invokeId=" + invokeId +
                "\n choice=" + choice +
                "\n objHandle=" + objHandle +
                "\n rtc=" + rtc +
                "\n eventType=" + eventType +
                "\n eventLength=" + eventLength +
                "\n segmentId=" + segmentId +
                "\n segmentEventEntryIndex=" + segmentEventEntryIndex +
                "\n entryIndex=" + entryIndex +
                "\n segmentEventEntryCount=" + segmentEventEntryCount +
                "\n entriesCount=" + entriesCount +
                "\n segmentEventStatus=" + segmentEventStatus +
                "\n entriesLength=" + entriesLength +
                "\n segmentData=" + segmentData.toHex() +
                "} " + super.toString();
	}
}
