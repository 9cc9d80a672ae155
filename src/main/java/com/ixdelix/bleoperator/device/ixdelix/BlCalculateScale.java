/*
 * Lets callers run the native body calculation directly, passing sex 1 as true along with height,
 * age, weight and resistance.
 */
package com.ixdelix.bleoperator.device.ixdelix;

import com.ixdelix.bleoperator.jni.BlProtocalManager;

public class BlCalculateScale extends BlScaleDevice {

    public void calculate(int sex, short height, short age, float weight, int resistance) {
        BlProtocalManager.getInstance().calculateData(sex == 1, height, age, weight, resistance);
    }


}
