/*
 * Holds one pen dose as five strings and converts it to and from a string-keyed map whose keys
 * match the field names. fromOriDose builds it from an SDK dose by turning each value into text,
 * and fromMap reads back the map that toMap writes.
 */
package com.pelbera.digitalhealth.novopen.bean;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class Dose {


    public String units;
    public String doseTime;
    public String statusReporter;
    public String penStatus;
    public String secondsSinceInternalClockStart;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("units", units);
        map.put("doseTime", doseTime);
        map.put("statusReporter", statusReporter);
        map.put("penStatus", penStatus);
        map.put("secondsSinceInternalClockStart", secondsSinceInternalClockStart);

        return map;

    }

    /**
     * A missing key leaves that field null, and any value that is not a String throws
     * ClassCastException.
     */
    static Dose fromMap(Map<String, Object> map) {
        Dose dose = new Dose();

        dose.units = (String) map.get("units");
        dose.doseTime = (String) map.get("doseTime");
        dose.statusReporter = (String) map.get("statusReporter");
        dose.penStatus = (String) map.get("penStatus");
        dose.secondsSinceInternalClockStart = (String) map.get("secondsSinceInternalClockStart");

        return dose;
    }

    public static Dose fromOriDose(com.pelbera.digitalhealth.novopen.sdk.Dose dose) {
        Dose doseResult = new Dose();

        // A null SDK dose yields a Dose whose fields are all null, not a null result.
        if (dose == null) {
            return doseResult;
        }
        // Units always become decimal text, so units of 4 become "4.0".
        doseResult.units = "" + (double) dose.getUnits();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strTime = simpleDateFormat.format(dose.getDoseTime().getTime());
        // doseTime holds the getTime() value of the dose time as decimal digits, so getDoseTime()
        // must not return null.
        doseResult.doseTime = "" + dose.getDoseTime().getTime();
        doseResult.secondsSinceInternalClockStart = "" + dose.getSecondsSinceInternalClockStart();
        doseResult.penStatus = "" + dose.getPenStatusBitFlag();
        doseResult.statusReporter = "" + dose.getStatusReporterBitFlag();

        return doseResult;
    }



}
