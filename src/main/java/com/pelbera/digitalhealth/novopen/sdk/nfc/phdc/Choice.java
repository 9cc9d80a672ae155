package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;

import java.io.Serializable;

/**
 * The choice of a data APDU: its code and the length of what follows, two bytes each.
 */
public class Choice implements Serializable {
    private final int code;
    private final int length;

    public Choice(ChoiceType type, int length) {
        this(type.code, length);
    }

    public Choice(int code, int length) {
        this.code = code;
        this.length = length;
    }

    public ByteArray toByteArray() {
        return ByteArray.toBigEndian(code, 2).concat(ByteArray.toBigEndian(length, 2));
    }

    @Override
    public String toString() {
        return "Choice{" + ChoiceType.fromCode(code) + ", " + length + "}";
    }
}
