/*
 * Holds a failed BLE step's code and description, both fixed at construction with no checks, so
 * any int code and a null description are accepted.
 */
package com.ixdelix.bleoperator.connect.fastble.exception;

/**
 * A failed BLE step: its code (100 timeout, 102 other) and its description.
 */
public class BleException {
    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // For example, code 100 with "timeout" prints BleException{code=100,
        // description='timeout'}.
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
