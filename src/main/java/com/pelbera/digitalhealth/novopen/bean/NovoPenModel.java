package com.pelbera.digitalhealth.novopen.bean;

import java.util.HashMap;
import java.util.Map;

public class NovoPenModel {
    public NovoPenConfiguration novoPenConfiguration;
    public DoseLog doseLog;
    public Dose errorDose;

    /**
     * All three fields must be non-null, because toMap is called on each without a check.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("novoPenConfiguration", novoPenConfiguration.toMap());
        map.put("doseLog", doseLog.toMap());
        map.put("errorDose",errorDose.toMap());
        return map;

    }

    /**
     * Values are cast straight to bean types, so each key must hold an instance of that class or
     * null.
     */
    static NovoPenModel fromMap(Map<String, Object> penModel) {
        NovoPenModel novoPenModel = new NovoPenModel();

        novoPenModel.novoPenConfiguration = (NovoPenConfiguration) penModel.get("novoPenConfiguration");
        novoPenModel.doseLog = (DoseLog) penModel.get("doseLog");
        novoPenModel.errorDose= (Dose)penModel.get("errorDose");

        return novoPenModel;
    }
}
