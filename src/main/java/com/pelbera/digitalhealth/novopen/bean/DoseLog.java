/*
 * Holds a pen's list of doses and its last synchronization time, and converts them to and from
 * nested maps. fromOriDoseLog copies an SDK dose log: it formats times as "yyyy-MM-dd HH:mm:ss"
 * and converts each dose through Dose.fromOriDose. toMap turns each Dose into its own map, and
 * fromMap reverses that through Dose.fromMap.
 */
package com.pelbera.digitalhealth.novopen.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DoseLog {
    public List<Dose> doses;
    public String lastDoseLogSynchronization;
    public String lastDoseTimeStr;

    /**
     * Writes only doses and lastDoseLogSynchronization. A null or empty dose list is written as an
     * empty list, never null.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        List<Map<String, Object>> dosesList = new ArrayList<>();

        if (doses != null && doses.size() > 0) {
            for (int j = 0; j < doses.size(); j++) {
                dosesList.add(doses.get(j).toMap());
            }
        }
        map.put("doses", dosesList);

        map.put("lastDoseLogSynchronization", lastDoseLogSynchronization);

        return map;

    }

    static DoseLog fromMap(Map<String, Object> doseLog) {
        DoseLog dose = new DoseLog();
        // A missing list leaves doses null, whereas toMap always writes a list. The cast is
        // unchecked, so an element that is not a map fails only when the stream reads it.
        List<Map<String, Object>> doses = (List<Map<String, Object>>) doseLog.get("doses");
        dose.doses = doses == null ? null : doses.stream().map(Dose::fromMap).collect(Collectors.toList());
        dose.lastDoseLogSynchronization = (String) doseLog.get("lastDoseLogSynchronization");

        return dose;
    }

    public static DoseLog fromOriDoseLog(com.pelbera.digitalhealth.novopen.sdk.DoseLog oriDoselog) {
        DoseLog doseLog = new DoseLog();
        doseLog.doses = new ArrayList<>();
        // A null input still yields a log with an empty, non-null dose list and null times.
        if (oriDoselog == null) {
            return doseLog;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (oriDoselog.getLastDoseLogSynchronization() != null) {
            doseLog.lastDoseLogSynchronization = simpleDateFormat.format(oriDoselog.getLastDoseLogSynchronization());
        }

        // With no SDK dose list, the log keeps its empty list but may still carry the
        // synchronization time set above.
        if (null == oriDoselog.getDoses()) {
            return doseLog;
        }

        for (int i = 0; i < oriDoselog.getDoses().size(); i++) {
            Dose dose = Dose.fromOriDose(oriDoselog.getDoses().get(i));
            doseLog.doses.add(dose);

            // Only the first dose in SDK order sets lastDoseTimeStr.
            if (i == 0) {
                doseLog.lastDoseTimeStr = simpleDateFormat.format(oriDoselog.getDoses().get(i).getDoseTime());
            }
        }

        return doseLog;
    }
}
