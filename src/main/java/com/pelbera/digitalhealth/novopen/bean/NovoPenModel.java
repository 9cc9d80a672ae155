/*
 * Groups one pen's configuration, dose log and error dose, and nests each one's own map under a
 * fixed key.
 */
package com.pelbera.digitalhealth.novopen.bean;

import java.util.HashMap;
import java.util.Map;

public class NovoPenModel {
    public NovoPenConfiguration novoPenConfiguration;
    public DoseLog doseLog;
    public Dose errorDose;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        // All three fields must be non-null, because toMap is called on each one directly; a null
        // field throws NullPointerException.
        map.put("novoPenConfiguration", novoPenConfiguration.toMap());
        map.put("doseLog", doseLog.toMap());
        map.put("errorDose",errorDose.toMap());
        return map;

    }

    /**
     * Reads back what toMap writes: each key holds that bean's map, or null.
     */
    static NovoPenModel fromMap(Map<String, Object> penModel) {
        NovoPenModel novoPenModel = new NovoPenModel();

        Map<String, Object> configuration = (Map<String, Object>) penModel.get("novoPenConfiguration");
        // A missing key leaves that field null. This reads the all-String NovoPenConfiguration,
        // not NovoPenConfig.
        novoPenModel.novoPenConfiguration = configuration == null ? null : NovoPenConfiguration.fromMap(configuration);
        Map<String, Object> doseLog = (Map<String, Object>) penModel.get("doseLog");
        novoPenModel.doseLog = doseLog == null ? null : DoseLog.fromMap(doseLog);
        Map<String, Object> errorDose = (Map<String, Object>) penModel.get("errorDose");
        novoPenModel.errorDose = errorDose == null ? null : Dose.fromMap(errorDose);

        return novoPenModel;
    }
}
