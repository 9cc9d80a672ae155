/*
 * Holds a pen's configuration, two dose lists and its identity codes, flattens them into a nested
 * map for output, and reads that shape back in fromMap. Every dose in both lists is a
 * LatestIncrementDoses written by its own toMap. The configuration is written by
 * NovoPenConfig.toMap.
 */
package com.pelbera.digitalhealth.novopen.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DoseModel {

    public NovoPenConfig novoPenConfiguration;
    public List<LatestIncrementDoses> latestIncrementDoses;
    public List<LatestIncrementDoses> allDoses;
    public Long systemId;
    public String serialNumber;
    public Integer companyCode;
    public Integer productCode;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        // novoPenConfiguration must be non-null here, because toMap is called on it directly. The
        // other fields may be null and are stored as they are.
        map.put("novoPenConfiguration", novoPenConfiguration.toMap());

        List<Map<String, Object>> latestIncrementDosesList = new ArrayList<>();

        // A null or empty list is written as an empty list, so the map always holds both list
        // keys.
        if (latestIncrementDoses != null && latestIncrementDoses.size() > 0) {
            for (int j = 0; j < latestIncrementDoses.size(); j++) {
                latestIncrementDosesList.add(latestIncrementDoses.get(j).toMap());
            }
        }
        map.put("latestIncrementDoses", latestIncrementDosesList);

        List<Map<String, Object>> allDosesList = new ArrayList<>();

        // allDoses follows the same rule, and its items have the same map shape as
        // latestIncrementDoses.
        if (allDoses != null && allDoses.size() > 0) {
            for (int j = 0; j < allDoses.size(); j++) {
                allDosesList.add(allDoses.get(j).toMap());
            }
        }
        map.put("allDoses", allDosesList);
        // The four identity values go in unconverted, so systemId stays a Long and the two codes
        // stay Integers.
        map.put("systemId", systemId);
        map.put("serialNumber", serialNumber);
        map.put("companyCode", companyCode);
        map.put("productCode", productCode);
        return map;


    }

    /**
     * Reads back what toMap writes: the nested maps are rebuilt as beans. The other values are
     * cast directly, so a value of another boxed type, such as an Integer under systemId, throws
     * ClassCastException.
     */
    static DoseModel fromMap(Map<String, Object> doeModel) {
        DoseModel doseModel = new DoseModel();

        // A missing configuration leaves the field null instead of failing.
        Map<String, Object> config = (Map<String, Object>) doeModel.get("novoPenConfiguration");
        doseModel.novoPenConfiguration = config == null ? null : NovoPenConfig.fromMap(config);
        // A missing list stays null here, whereas toMap writes null lists as empty lists.
        List<Map<String, Object>> latest = (List<Map<String, Object>>) doeModel.get("latestIncrementDoses");
        doseModel.latestIncrementDoses = latest == null ? null : latest.stream().map(LatestIncrementDoses::fromMap).collect(Collectors.toList());
        List<Map<String, Object>> all = (List<Map<String, Object>>) doeModel.get("allDoses");
        doseModel.allDoses = all == null ? null : all.stream().map(LatestIncrementDoses::fromMap).collect(Collectors.toList());
        doseModel.systemId = (Long) doeModel.get("systemId");
        doseModel.serialNumber = (String) doeModel.get("serialNumber");
        doseModel.companyCode = (Integer) doeModel.get("companyCode");
        doseModel.productCode = (Integer) doeModel.get("productCode");
        return doseModel;
    }
}
