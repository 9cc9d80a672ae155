/*
 * Delivers scale readings as an untyped payload whose meaning depends on the value type.
 */
package com.ixdelix.bleoperator.device.callback;

import com.ixdelix.bleoperator.device.enums.ValueType;

/**
 * 秤返回的数值
 */

public interface MeasureValueCallback {
    void measureValueCallback(ValueType valueType, Object data);
}
