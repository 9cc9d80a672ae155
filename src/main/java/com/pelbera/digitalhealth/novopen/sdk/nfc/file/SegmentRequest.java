/*
 * Encodes the manager's reply to one segment data event of the pen: the parsed SegmentResponse
 * supplies the invoke id, handle, event type, segment and entry fields, and the caller supplies
 * the status. confirm is the only way to build one, and toByteArray gives the PHD data to wrap in
 * an NDEF file.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.file;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.Choice;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ChoiceType;

/**
 * The manager's reply to a segment data event: the same invoke id, object handle, event type,
 * segment, first entry and entry count, with the manager's status (0x0080 confirms).
 */
public class SegmentRequest {
    private final SegmentResponse segment;
    private final int status;

    private SegmentRequest(SegmentResponse segment, int status) {
        this.segment = segment;
        this.status = status;
    }

    public static SegmentRequest confirm(SegmentResponse segment, int status) {
        return new SegmentRequest(segment, status);
    }

    /**
     * The inner block is six two-byte fields, 12 bytes in all.
     */
    public ByteArray toByteArray() {
        final ByteArray result = ByteArray.toBigEndian(segment.getSegmentId(), 2)
                .concat(ByteArray.toBigEndian(segment.getSegmentEventEntryIndex(), 2))
                .concat(ByteArray.toBigEndian(segment.getEntryIndex(), 2))
                .concat(ByteArray.toBigEndian(segment.getSegmentEventEntryCount(), 2))
                .concat(ByteArray.toBigEndian(segment.getEntriesCount(), 2))
                .concat(ByteArray.toBigEndian(status, 2));
        // Choice length 10 + 12 = 22 counts handle (2), time 0 (4), event type (2), the block's
        // length prefix (2) and the block (12).
        return ByteArray.toBigEndian(segment.getInvokeId(), 2)
                .concat(new Choice(ChoiceType.rorsCmipConfirmedEventReport, 10 + result.getLength()).toByteArray())
                .concat(ByteArray.toBigEndian(segment.getObjHandle(), 2))
                .concat(ByteArray.toBigEndian(0, 4))
                .concat(ByteArray.toBigEndian(segment.getEventType(), 2))
                .concat(result.withLengthPrefix())
                .withLengthPrefix();
    }
}
