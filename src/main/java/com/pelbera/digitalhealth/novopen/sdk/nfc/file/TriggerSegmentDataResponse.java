package com.pelbera.digitalhealth.novopen.sdk.nfc.file;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;

/**
 * The pen's answer to MDC_ACT_SEG_TRIG_XFER: after the APDU choice come the octet string length,
 * invoke id, choice (4), object handle, action type, length, segment instance and the status.
 */
public class TriggerSegmentDataResponse extends NDEFFile {

    public enum Status {
        SUCCESS(0),
        NO_SUCH_SEGMENT(1),
        CLEAR_IN_PROCESS(2),
        SEGMENT_EMPTY(3),
        FAIL(512);

        final int code;

        Status(int code) {
            this.code = code;
        }

        static Status fromCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return FAIL;
        }
    }

    private final Status status;

    public TriggerSegmentDataResponse(ByteArray bytes) {
        super(bytes);
        // past the handle, action type, length and segment instance
        status = Status.fromCode(getPhdData().asUInt16BigEndian(OPERATION_OFFSET + 8));
    }

    public Status getStatus() {
        return status;
    }
}
