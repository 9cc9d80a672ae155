/*
 * Wraps a list of pen models and converts it to and from a map that holds them under the single
 * key novoPens.
 */
package com.pelbera.digitalhealth.novopen.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class NovoPens {
    public List<NovoPenModel> novoPens;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        List<Map<String, Object>> novoPenModels = new ArrayList<>();

        // A null or empty list is written as an empty list, so the key is always present.
        if (novoPens != null && novoPens.size() > 0) {
            for (int j = 0; j < novoPens.size(); j++) {
                novoPenModels.add(novoPens.get(j).toMap());
            }
        }
        map.put("novoPens", novoPenModels);

        return map;

    }

    static NovoPens fromMap(Map<String, Object> penModelObject) {
        NovoPens novoPens = new NovoPens();
        // Each entry is the map NovoPenModel.toMap writes.
        List<Map<String, Object>> models = (List<Map<String, Object>>) penModelObject.get("novoPens");
        // A missing key leaves novoPens null instead of an empty list.
        novoPens.novoPens = models == null ? null : models.stream().map(NovoPenModel::fromMap).collect(Collectors.toList());

        return novoPens;
    }
}
