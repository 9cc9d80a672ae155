package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

/**
 * The result a manager gives in its association response.
 */
public enum AssociationResult {
    /**
     * Accepted; the agent is to send its configuration.
     */
    ACCEPTED_UNKNOWN_CONFIG(3);

    public final int code;

    AssociationResult(int code) {
        this.code = code;
    }
}
