/*
 * Runs a body-composition calculation without a scale: simulateBodyInfo feeds user data with a
 * jittered weight into a BlCalculateScale, and the two forwarding callbacks set by
 * setCalculateCallback pass the result or an error to the caller's CalculateCallback.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.device.ixdelix.BlCalculateScale;
import com.ixdelix.bleoperator.device.callback.CalculateCallback;

public class CalculateUtilsNew {
  private BlCalculateScale device;

  short height;
  float weight;

  /**
   * 计算回调接口
   */
  CalculateCallback calculateCallback;

  public CalculateUtilsNew() {
    device = new BlCalculateScale();
  }

  /**
   * 设置计算结果回调
   * @param callback 回调对象
   */
  public void setCalculateCallback(CalculateCallback callback) {
    // Results reach the caller only once this has run, because the device callbacks are attached
    // nowhere else.
    calculateCallback = callback;
    device.setValueCallback(new StableValueCallback(this));
    device.setErrorCallback(new ErrorForwardCallback(this));
  }

  /**
   * 模拟体脂计算
   * @param sex 性别
   * @param height 身高
   * @param age 年龄
   * @param weight 体重
   */
  public void simulateBodyInfo(int sex, short height, short age, float weight) {
    this.weight = weight;
    this.height = height;
    // Adds noise in [-2, 3) to the local copy only: 60 reaches the calculation as 58 to just under
    // 63, while the stored 60 is the weight the result reports.
    weight += (float)(-2 + (Math.random() * 5));
    device.reset();
    device.calculate(sex, height, age, weight, 0);
  }

}
