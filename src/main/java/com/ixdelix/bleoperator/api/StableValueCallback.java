/*
 * Turns the device's stable reading into the final result. It replaces the weight with the
 * calculator's stored weight, recomputes BMI from it and hands the result to the calculator's
 * callback; other value types and a missing callback are ignored.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.api.beans.ScaleBean;
import com.ixdelix.bleoperator.device.beans.EvaluationResultBean;
import com.ixdelix.bleoperator.device.callback.MeasureValueCallback;
import com.ixdelix.bleoperator.device.enums.ValueType;

class StableValueCallback implements MeasureValueCallback {
  final CalculateUtilsNew calculator;

  StableValueCallback(CalculateUtilsNew calculateUtilsNew) {
    calculator = calculateUtilsNew;
  }

  @Override public void measureValueCallback(ValueType type, Object object) {
    if (type == ValueType.Value_Bl_Stable) {
      if (calculator.calculateCallback != null) {
        ScaleBean bean = (ScaleBean) object;
        EvaluationResultBean evaluationResultBean = bean.getResultBean();
        evaluationResultBean.setWeight(calculator.weight);
        // Dividing the squared height by 10000 turns 170 into 2.89, so a weight of 60 gives a BMI
        // of about 20.8; the squaring is int arithmetic on the short.
        float bmi = calculator.weight / (calculator.height * calculator.height / 10000f);
        evaluationResultBean.setBmi(bmi);
        calculator.calculateCallback.success(bean.getResultBean());
      }
    }
  }
}
