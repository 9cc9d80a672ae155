package com.pelbera.digitalhealth.novopen.sdk.nfc;

/**
 * Reads a {@link ByteArray} front to back: each read moves past the bytes it took.
 */
public class ByteArrayReader {
    private final ByteArray bytes;
    private int position;

    public ByteArrayReader(final ByteArray bytes) {
        this(bytes, 0);
    }

    public ByteArrayReader(final ByteArray bytes, final int offset) {
        this.bytes = bytes;
        this.position = offset;
    }

    public int readUInt16() {
        final int value = bytes.asUInt16BigEndian(position);
        position += 2;
        return value;
    }

    /**
     * Four bytes big-endian; values above Integer.MAX_VALUE come out negative.
     */
    public int readUInt32() {
        final int value = bytes.asInt32BigEndian(position);
        position += 4;
        return value;
    }

    /**
     * @return the next length bytes
     */
    public ByteArray copyOfRange(final int length) {
        if (position + length > bytes.getLength()) {
            throw new IllegalStateException("not enough bytes");
        }
        final ByteArray value = bytes.copyOfRange(position, position + length);
        position += length;
        return value;
    }

    /**
     * @return every byte left
     */
    public ByteArray copyOfRange() {
        return copyOfRange(bytes.getLength() - position);
    }
}
