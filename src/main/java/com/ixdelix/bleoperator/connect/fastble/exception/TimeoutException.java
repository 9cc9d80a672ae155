/*
 * Reports a timeout as a BleException with fixed code 100 and a fixed message.
 */
package com.ixdelix.bleoperator.connect.fastble.exception;

/**
 * @描述 超时异常
 */
public class TimeoutException extends BleException {
    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }
}
