package com.pelbera.digitalhealth.novopen.sdk;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;

import java.util.Objects;

/**
 * The SdkError class defines an error bundle to emit errors that happen
 * in the SDK, carrying a {@link Code}.
 */
public class SdkError extends RuntimeException {
    private final Code code;

    public SdkError(String message, Code code) {
        this(message, null, code);
    }

    public SdkError(String message, Throwable cause, Code code) {
        super(message, cause);
        // A null code becomes UNKNOWN, so getCode never returns null.
        this.code = code == null ? Code.UNKNOWN : code;
    }

    /**
     * The exception is kept as the cause; getApduException reads it back from there.
     */
    public SdkError(String message, ApduException apduException) {
        this(message, apduException, Code.APDU_EXCEPTION);
    }

    /**
     * @return the error code (see {@link Code})
     */
    public Code getCode() {
        return code;
    }

    /**
     * @return an extended error message with for example codes and cause.
     */
    public String getExtendedMessage() {
        StringBuilder extendedMessageBuilder = new StringBuilder();
        extendedMessageBuilder
                .append("Code: ")
                .append(getCode())
                .append(", message: ")
                .append(getMessage())
                .append("\n");
        Throwable cause = getCause();
        // A chain of SdkError causes is printed in full through recursion. Any other cause shows
        // only its simple class name and message, not its own causes.
        if (cause instanceof  SdkError) {
            extendedMessageBuilder
                .append("Caused by\n")
                .append(((SdkError) cause).getExtendedMessage());
        } else if (cause != null){
            extendedMessageBuilder
                    .append("Caused by\n")
                    .append(cause.getClass().getSimpleName())
                    .append(": ")
                    .append(cause.getMessage());
        }
        return extendedMessageBuilder.toString();
    }


    /**
     * Returns null when there is no cause or the cause is not an ApduException.
     */
    public ApduException getApduException() {
        Throwable cause = getCause();
        return cause instanceof ApduException
                ? (ApduException) cause
                : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SdkError sdkError = (SdkError) o;

        // Equality uses the code alone, so two errors with different messages or causes but the
        // same code are equal. hashCode follows the same rule.
        return code == sdkError.code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }


    public enum Code {
        /**
         * The tag connection has been lost before receiving a response.
         */
        TAG_LOST,

        /**
         * The tag that has been scanned, does not match the {@code filters} criteria.
         */
        FILTER_DOES_NOT_MATCH,

        /**
         * The NfcAdapter has encountered a NFC tag not identified as a Novo Nordisk NovoPen.
         */
        NOT_A_NOVO_PEN,

        /**
         * Requested dose log data is not read from NovoPen.
         */
        DOSE_LOG_NOT_AVAILABLE,

        /**
         * Failed to load NovoPens from local database.
         */
        FAILED_LOADING_REGISTERED_NOVO_PENS,

        /**
         * Requested list of registered NovoPens has not been loaded from local database yet.
         * Use {@link SdkModel#isInitialized()} to check that the SDK has been properly initialized.
         */
        REGISTERED_NOVO_PENS_NOT_LOADED,

        /**
         * Failed to delete local storage
         */
        FAILED_DELETING_STORAGE,

        /**
         * Unknown error occurred
         */
        UNKNOWN,

        /**
         * An APDU exception occurred during NFC communication.
         */
        APDU_EXCEPTION,

        /**
         * Failed to save scanned NovoPen and it's dose log to local database.
         */
        SAVING_NOVO_PEN_FAILED,

        /**
         * Failed to delete registered NovoPen from local database.
         */
        DELETING_NOVO_PEN_FAILED
    }
}
