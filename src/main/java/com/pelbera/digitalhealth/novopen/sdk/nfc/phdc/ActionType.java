/*
 * Action codes for the dose log store; toByteArray gives each code as two big-endian bytes.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;

/**
 * Actions on the pen's dose log store (PM-store).
 */
public enum ActionType {
    MDC_ACT_SEG_GET_INFO(0x0C0D),
    MDC_ACT_SEG_TRIG_XFER(0x0C1C);

    public final int code;

    ActionType(int code) {
        this.code = code;
    }

    public ByteArray toByteArray() {
        // Example: MDC_ACT_SEG_TRIG_XFER gives the bytes 0C 1C.
        return ByteArray.toBigEndian(code, 2);
    }
}
