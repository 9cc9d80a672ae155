/*
 * Pairs an attribute id with its raw bytes; the value is kept undecoded, and callers read it as
 * they need, for instance as a big-endian integer or a length-prefixed text.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;

import java.io.Serializable;

/**
 * One attribute of an MDC object: its id and its raw value.
 */
public class MdcObjectAttribute implements Serializable {
    private final MdcPartObj id;
    private final ByteArray value;

    private MdcObjectAttribute(MdcPartObj id, ByteArray value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Stores both arguments as given, with no copy and no check.
     */
    public static MdcObjectAttribute fromBytes(ByteArray value, MdcPartObj id) {
        return new MdcObjectAttribute(id, value);
    }

    public MdcPartObj getId() {
        return id;
    }

    public ByteArray getValue() {
        return value;
    }

    @Override
    public String toString() {
        return id + "=" + value.toHex();
    }
}
