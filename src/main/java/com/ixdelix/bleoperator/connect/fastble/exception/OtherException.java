/*
 * Reports miscellaneous failures as a BleException with code 102 and the caller's description.
 */
package com.ixdelix.bleoperator.connect.fastble.exception;

/**
 * @描述 其他异常
 */
public class OtherException extends BleException {
    public OtherException(String description) {
        super(102, description);
    }
}
