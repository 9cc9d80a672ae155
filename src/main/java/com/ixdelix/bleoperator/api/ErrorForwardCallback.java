/*
 * Forwards three calculation error types from the device to the calculator's CalculateCallback.
 * Any other type is dropped, and so is every error while no callback is set.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.device.callback.MeasureErrorCallback;
import com.ixdelix.bleoperator.device.enums.ErrorType;

class ErrorForwardCallback implements MeasureErrorCallback {
  final CalculateUtilsNew calculator;

  ErrorForwardCallback(CalculateUtilsNew calculateUtilsNew) {
    calculator = calculateUtilsNew;
  }

  @Override public void measureErrorCallback(ErrorType type) {
    if (calculator.calculateCallback == null) {
      return;
    }
    switch (type) {
      case Error_UserInfo:
      case Error_Bl_Scale_Calculate_Upper:
      case Error_Bl_Scale_Calculate_Lower:
        calculator.calculateCallback.failed(type);
        break;
    }
  }
}
