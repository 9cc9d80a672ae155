/*
 * Wraps bytes as a serializable value with content-based equals and hashCode, and builds new
 * instances by parsing delimited hex, narrowing ints, slicing, concatenating, reversing and
 * length-prefixing. The private array is never written after construction: factories that receive
 * a caller's array copy it, while paths that build a fresh array keep it without copying. Reader
 * methods turn bytes back into unsigned or big-endian ints and text, which DoseEntry uses to
 * encode and decode its fixed-layout records.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ByteArray implements Serializable {
    private final byte[] mBytes;
    private static final int IGNORE_SIZE_ARGUMENT = 0;
    private static final char[] BASE_32_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();

    /**
     * Keeps the last size bytes of value in big-endian order and drops the higher ones, so 0x12345
     * with size 2 gives 23 45, and 0x1234 with size 4 gives 00 00 12 34.
     */
    public static ByteArray toBigEndian(final int value,
                                        final int size) {
        if (size > 4) {
            throw new IllegalArgumentException("size should be between 1 and 4");
        }

        final ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.BYTES);
        byteBuffer.putInt(value);
        final byte[] bytes = byteBuffer.array();
        int from = bytes.length - size;

        // Size 0: strip leading zero bytes, keeping at least the last byte
        if (IGNORE_SIZE_ARGUMENT == size) {
            int temp = from;
            // The scan starts at the first nonzero index, so 0x1234 gives from = 2 and the bytes
            // 12 34; for 0 no byte is nonzero, so the loop ends with temp = 3 and returns the
            // single byte 00.
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] != 0) {
                    temp = i;
                    break;
                }
                temp = i;
            }
            from = temp;
        }

        return ByteArray.of(bytes).copyOfRange(from, bytes.length);
    }

    /**
     * Parses colon-separated hex such as "0A:FF" into the bytes 0x0A and 0xFF.
     */
    public static ByteArray of(final String hexStr) {
        return of(hexStr, ":");
    }

    public static ByteArray of(final String hexStr,
                               final String delimiter) {
        // String.split reads the delimiter as a regular expression, so characters such as '.' or
        // '|' must be escaped.
        return fromHexValues(hexStr.split(delimiter));
    }

    private static ByteArray fromHexValues(final String[] hex) {
        final byte[] bytesEef = new byte[hex.length];
        for (int i = 0; i < hex.length; ++i) {
            // A token that is not valid hex makes Integer.parseInt throw NumberFormatException;
            // values above FF keep only their low eight bits.
            bytesEef[i] = (byte) Integer.parseInt(hex[i], 16);
        }
        return new ByteArray(false, bytesEef);
    }

    /**
     * Each int is narrowed to its low eight bits, so 255 becomes byte -1 and 256 becomes 0.
     */
    public static ByteArray of(int... decimalBytes) {
        final byte[] bytes = new byte[decimalBytes.length];
        for (int i = 0; i < decimalBytes.length; i++) {
            bytes[i] = (byte) decimalBytes[i];
        }
        return new ByteArray(false, bytes);
    }

    public static ByteArray of(byte... bytes) {
        return new ByteArray(bytes);
    }

    ByteArray(final byte... mBytes) {
        this(true, mBytes);
    }

    /**
     * With copy true the caller's array is duplicated, so later changes to it cannot reach this
     * instance; false is passed only for arrays built inside this class.
     */
    private ByteArray(final boolean copy,
                      final byte... mBytes) {
        if (mBytes == null) {
            throw new IllegalArgumentException("mBytes can not be null");
        }
        if (copy) {
            final byte[] mBytesCpy = new byte[mBytes.length];
            System.arraycopy(mBytes, 0, mBytesCpy, 0, mBytesCpy.length);
            this.mBytes = mBytesCpy;
        } else {
            this.mBytes = mBytes;
        }
    }

    /**
     * Prepends the length as two big-endian bytes, so AA BB CC becomes 00 03 AA BB CC; lengths
     * above 65535 keep only their low 16 bits.
     */
    public ByteArray withLengthPrefix() {
        return toBigEndian(this.getLength(), 2)
                .concat(this);
    }

    public byte[] getBytes() {
        final byte[] bytesCpy = new byte[this.mBytes.length];
        System.arraycopy(this.mBytes, 0, bytesCpy, 0, bytesCpy.length);
        return bytesCpy;
    }


    public ByteArray copyOfRange(final int from) {
        return copyOfRange(from, this.getLength());
    }

    /**
     * Arrays.copyOfRange throws when from is past the length or greater than to, and pads with
     * zero bytes when to exceeds the length.
     */
    public ByteArray copyOfRange(final int from,
                                 final int to) {
        return new ByteArray(false, Arrays.copyOfRange(this.mBytes, from, to));
    }

    public ByteArray concat(final int... last) {
        return this.concat(of(last));
    }

    public ByteArray concat(final byte... bytes) {
        return this.concat(of(bytes));
    }

    public ByteArray concat(final ByteArray last) {
        if (last == null) {
            throw new IllegalArgumentException("last must not be null");
        }

        final byte[] sumBytes = new byte[this.getLength() + last.getLength()];
        System.arraycopy(this.mBytes, 0, sumBytes, 0, this.getLength());
        System.arraycopy(last.getBytes(), 0, sumBytes, this.getLength(), last.getLength());
        return new ByteArray(false, sumBytes);
    }

    public ByteArray reverse() {
        final int length = this.getLength();
        final byte[] reversed = new byte[length];

        for (int i = 0; i < length; i++) {
            reversed[i] = this.mBytes[length - 1 - i];
        }

        return ByteArray.of(reversed);
    }

    public String asAscii(final int start,
                          final int size) {
        return new String(this.copyOfRange(start, start + size).getBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Only arrays of up to four bytes fit an int; a four-byte array whose first byte is 80 or
     * above gives a negative value.
     */
    public int asBigEndian() {
        if (getLength() > Integer.BYTES) {
            throw new IllegalStateException("cannot create big endian on array greater than " + Integer.BYTES);
        }
        return this.asBigEndian(this.getLength());
    }

    /**
     * The two leading zero bytes keep the sign bit clear, so the result is always in 0..65535; FF
     * FE gives 65534.
     */
    public int asUInt16BigEndian(final int offset) {
        if (offset < 0) {
            throw new IllegalStateException("offset can not be negative");
        }
        if (this.getLength() < (offset + 2)) {
            throw new IllegalStateException("not enough bytes ");
        }

        final byte[] bytes = new byte[4];
        bytes[0] = 0;
        bytes[1] = 0;
        bytes[2] = this.mBytes[offset];
        bytes[3] = this.mBytes[offset + 1];

        final ByteBuffer b = ByteBuffer.wrap(bytes);
        b.order(ByteOrder.BIG_ENDIAN);
        return b.getInt();
    }

    public int asInt32BigEndian(final int offset) {
        if (offset < 0) {
            throw new IllegalStateException("offset can not be negative");
        }
        if (this.getLength() < (offset + Integer.BYTES)) {
            throw new IllegalStateException("not enough bytes ");
        }
        return this.copyOfRange(offset, offset + Integer.BYTES).asBigEndian();
    }

    /**
     * Recursively folds the last size bytes: the byte at length - size is shifted left by (size -
     * 1) * 8 and ORed with the rest, so 01 02 03 gives (1 << 16) | (2 << 8) | 3 = 66051; size 0
     * gives 0.
     */
    private int asBigEndian(final int size) {
        if (size == 0) {
            return 0;
        }
        final int offset = this.getLength() - size;

        if (size == 1) {
            return this.asUnsignedInt(offset);
        }

        int x = this.asUnsignedInt(offset) << (size - 1) * 8;
        return x | this.asBigEndian(size - 1);
    }

    /**
     * @param i index of bytes to read as int
     * @return An unsigned int made up of the single byte at index i
     */
    public int asUnsignedInt(final int i) {
        // Masking with 0xFF undoes sign extension, so byte -1 reads as 255.
        return mBytes[i] & 0xFF;
    }

    public int getLength() {
        return this.mBytes.length;
    }

    public String toBase32() {
        final char[] base32Chars = new char[this.getLength()];

        for (int i = 0; i < this.getLength(); i++) {
            final int val = this.mBytes[i] & 0xff;
            base32Chars[i] = BASE_32_CHARS[val];
        }

        return new String(base32Chars);
    }

    /**
     * The getClass comparison makes a subclass instance unequal to a plain ByteArray even when the
     * bytes match.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ByteArray byteArray = (ByteArray) o;
        return Arrays.equals(this.mBytes, byteArray.mBytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.mBytes);
    }

    public String toHex() {
        final String[] hex = new String[mBytes.length];
        for (int i = 0; i < mBytes.length; i++) {
            hex[i] = String.format("0x%02X", mBytes[i]);
        }
        return Arrays.toString(hex);
    }

    public String toAsciiString() {
        return new String(mBytes, StandardCharsets.US_ASCII);
    }

    @Override
    public String toString() {
        return "ByteArray{" +
                "mBytes=" + Arrays.toString(this.mBytes) +
                '}';
    }
}
