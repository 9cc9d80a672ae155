/*
 * A single-method listener that receives an error type when a measurement fails.
 */
package com.ixdelix.bleoperator.device.callback;

import com.ixdelix.bleoperator.device.enums.ErrorType;

/**
 * 测量错误回调
 */

public interface MeasureErrorCallback {
    void measureErrorCallback(ErrorType type);
}
