package com.pelbera.digitalhealth.novopen.sdk.nfc.file;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArrayReader;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.MdcObject;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.MdcPartObj;

/**
 * The pen's answer to MDC_ACT_SEG_GET_INFO: after the APDU choice come the octet string length,
 * invoke id, choice (4), object handle, action type, action info length, segment count and list
 * length, then the first segment: its instance number, attribute count and length and the
 * attributes, among them the segment's usage count (the entries in it).
 */
public class SegmentInfoResponse extends NDEFFile {
    private final int objectHandle;
    private final int segmentId;
    private final int segmentUsageCount;

    public SegmentInfoResponse(ByteArray bytes) {
        super(bytes);
        objectHandle = getPhdData().asUInt16BigEndian(OPERATION_OFFSET);
        // past the handle, action type, action info length, segment count and list length
        final ByteArrayReader reader = new ByteArrayReader(getPhdData(), OPERATION_OFFSET + 10);
        segmentId = reader.readUInt16();
        final int attributeCount = reader.readUInt16();
        final int attributeLength = reader.readUInt16();
        segmentUsageCount = MdcObject.fromBytes(reader.copyOfRange(attributeLength), null, null, attributeCount, attributeLength)
                .getAttribute(MdcPartObj.MDC_ATTR_SEG_USAGE_CNT).asBigEndian();
    }

    public int getObjectHandle() {
        return objectHandle;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public int getSegmentUsageCount() {
        return segmentUsageCount;
    }
}
