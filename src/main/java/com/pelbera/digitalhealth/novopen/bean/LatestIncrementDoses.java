/*
 * Holds one dose as boxed numbers and moves it from an SDK dose into a map keyed by field name,
 * and back again. fromDoseOri widens units and time to Double. toMap and fromMap use the same six
 * keys.
 */
package com.pelbera.digitalhealth.novopen.bean;

import java.util.HashMap;
import java.util.Map;

public class LatestIncrementDoses {

    public Double units;
    public Double doseTime;
    public Integer secondsSinceInternalClockStart;
    public Double synchronizationTime;
    public Integer penStatus;
    public Integer statusReporter;

    Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("units", units);
        map.put("doseTime", doseTime);
        map.put("secondsSinceInternalClockStart", secondsSinceInternalClockStart);
        map.put("synchronizationTime", synchronizationTime);
        map.put("penStatus", penStatus);
        map.put("statusReporter", statusReporter);

        return map;

    }

    /**
     * Each value must already have the exact boxed type cast to here. For example, units must be a
     * Double, so an Integer there throws ClassCastException. A missing key gives null.
     */
    public static LatestIncrementDoses fromMap(Map<String, Object> doeModel) {

        LatestIncrementDoses latestIncrementDoses = new LatestIncrementDoses();
        latestIncrementDoses.units = (Double) doeModel.get("units");
        latestIncrementDoses.doseTime = (Double) doeModel.get("doseTime");
        latestIncrementDoses.secondsSinceInternalClockStart = (Integer) doeModel.get("secondsSinceInternalClockStart");
        latestIncrementDoses.synchronizationTime = (Double) doeModel.get("synchronizationTime");
        latestIncrementDoses.penStatus = (Integer) doeModel.get("penStatus");
        latestIncrementDoses.statusReporter = (Integer) doeModel.get("statusReporter");

        return latestIncrementDoses;
    }

    public static LatestIncrementDoses fromDoseOri(com.pelbera.digitalhealth.novopen.sdk.Dose dose) {
        LatestIncrementDoses latestIncrementDoses = new LatestIncrementDoses();
        // Adding 0.0 widens the value to double before boxing, so units of 3 become 3.0.
        latestIncrementDoses.units = dose.getUnits() + 0.0;
        // getDoseTime() must not return null; its getTime() value is stored as a Double.
        latestIncrementDoses.doseTime = dose.getDoseTime().getTime() + 0.0;
        latestIncrementDoses.secondsSinceInternalClockStart = dose.getSecondsSinceInternalClockStart();
        latestIncrementDoses.penStatus = dose.getPenStatusBitFlag();
        latestIncrementDoses.statusReporter = dose.getStatusReporterBitFlag();
        // synchronizationTime is not set by this method, so it stays null.
        return latestIncrementDoses;

    }
}
