package com.ixdelix.bleoperator.util;

/**
 * Byte arrays as text for logs and serial numbers.
 */
public class HexUtil {

    /** "0a ff 10": two lower-case digits a byte, space separated; "" for null. */
    public static String toHexString(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** "0AFF10": two upper-case digits a byte; "" for null. */
    public static String bytesToHex(byte[] data) {
        return toHexString(data).replace(" ", "").toUpperCase();
    }

    /** A serial number read from the device as ASCII text, without trailing zero bytes. */
    public static String toSerialString(byte[] data) {
        if (data == null) return "";
        int end = data.length;
        while (end > 0 && data[end - 1] == 0) end--;
        return new String(data, 0, end, java.nio.charset.StandardCharsets.US_ASCII).trim();
    }
}
