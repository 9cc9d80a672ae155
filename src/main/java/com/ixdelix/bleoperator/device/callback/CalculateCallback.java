/*
 * Reports the outcome of a calculation: a result bean on success, or an error type on failure.
 */
package com.ixdelix.bleoperator.device.callback;

import com.ixdelix.bleoperator.device.beans.EvaluationResultBean;
import com.ixdelix.bleoperator.device.enums.ErrorType;

public interface CalculateCallback {
    void success(EvaluationResultBean bean);
    void failed(ErrorType errorType);
}
