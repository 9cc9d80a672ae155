/*
 * Checked exception that carries a ByteArray of status bytes with its message; the constructor
 * taking a cause stores an empty ByteArray instead.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc;

public class ApduException extends Exception {
    private final ByteArray statusBytes;

    public ApduException(final String message,
                         final ByteArray statusBytes) {
        super(message);
        this.statusBytes = statusBytes;
    }

    public ApduException(final String s,
                         final Throwable throwable) {
        super(s, throwable);
        this.statusBytes = ByteArray.of();
    }
}
