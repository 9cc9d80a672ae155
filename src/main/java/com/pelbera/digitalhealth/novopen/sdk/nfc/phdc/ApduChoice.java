/*
 * Value type for the four-byte head of a PHD message: the type code, then the length of the rest,
 * both big-endian. Equality and hash use both fields, so two heads match only with the same type
 * and the same length.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;

import java.io.Serializable;
import java.util.Objects;

/**
 * The head of a PHD message: APDU type and the length of what follows, two bytes each.
 */
public class ApduChoice implements Serializable {
    private final ApduType type;
    private final int length;

    public ApduChoice(ApduType type, int length) {
        this.type = type;
        this.length = length;
    }

    public ApduType getType() {
        return type;
    }

    public ByteArray toByteArray() {
        // Example: a presentation APDU with length 20 encodes as E7 00 00 14.
        return ByteArray.toBigEndian(type.code, 2).concat(ByteArray.toBigEndian(length, 2));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApduChoice that = (ApduChoice) o;
        return length == that.length && type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, length);
    }

    @Override
    public String toString() {
        return "ApduChoice{" + type + ", " + length + "}";
    }
}
