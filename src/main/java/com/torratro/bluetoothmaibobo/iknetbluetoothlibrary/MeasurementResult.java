/*
 * Holds one blood-pressure reading decoded from the meter's result frame. Its values are fixed
 * once it is built.
 */
package com.torratro.bluetoothmaibobo.iknetbluetoothlibrary;

/**
 * One finished measurement: systolic and diastolic pressure in mmHg, heart rate per minute.
 */
public class MeasurementResult {
    /**
     * Systolic pressure from two bytes, 0 to 65535.
     */
    private final int checkShrink;
    private final int checkDiastole;
    /**
     * Heart rate from one unsigned byte, 0 to 255.
     */
    private final int checkHeartRate;

    public MeasurementResult(int checkShrink, int checkDiastole, int checkHeartRate) {
        this.checkShrink = checkShrink;
        this.checkDiastole = checkDiastole;
        this.checkHeartRate = checkHeartRate;
    }

    public int getCheckShrink() {
        return checkShrink;
    }

    public int getCheckDiastole() {
        return checkDiastole;
    }

    public int getCheckHeartRate() {
        return checkHeartRate;
    }
}
