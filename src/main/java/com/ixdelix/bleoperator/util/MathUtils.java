/*
 * Rounds a float to two decimals; for example, 3.14159 becomes 3.14.
 */
package com.ixdelix.bleoperator.util;

public class MathUtils {

    public static float roundTwoDecimals(float f) {
        return (float) Math.round(f * 100) / 100;
    }
}
