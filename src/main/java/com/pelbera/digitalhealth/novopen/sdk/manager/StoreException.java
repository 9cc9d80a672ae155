package com.pelbera.digitalhealth.novopen.sdk.manager;

/**
 * Reading or writing the stored pens failed.
 */
class StoreException extends Exception {
    StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
