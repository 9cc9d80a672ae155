/*
 * Holds a pen's device configuration as boxed values and lists, and converts it to and from a map
 * keyed by field name. fromNovoPenOriConfig fills it from an SDK NovoPen: most fields come from
 * the pen's nested configuration and the rest from the pen itself. toMap writes all twelve fields,
 * and fromMap reads them back by direct cast. DoseModel embeds it under its novoPenConfiguration
 * key.
 */
package com.pelbera.digitalhealth.novopen.bean;

import com.pelbera.digitalhealth.novopen.sdk.NovoPen;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovoPenConfig {
    public Integer devConfigurationId;
    public String systemIdSerialNumber;
    public List<Integer> systemIdBytes;
    public List<Integer> systemIdCompanyCode;
    public Integer systemIdProductCodeId;
    public Long relativeTime;
    public String serialNumber;
    public String softwareRevision;
    public String manufacturer;
    public String modelNumber;
    public Integer unitCode;
    public Integer storeUsageCount;

    /**
     * The two lists are put as the same list objects, so later changes to them show in the map.
     */
    Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("devConfigurationId", devConfigurationId);
        map.put("systemIdSerialNumber", systemIdSerialNumber);
        map.put("systemIdBytes", systemIdBytes);
        map.put("systemIdCompanyCode", systemIdCompanyCode);
        map.put("systemIdProductCodeId", systemIdProductCodeId);
        map.put("relativeTime", relativeTime);
        map.put("serialNumber", serialNumber);
        map.put("softwareRevision", softwareRevision);
        map.put("manufacturer", manufacturer);
        map.put("modelNumber", modelNumber);
        map.put("unitCode", unitCode);
        map.put("storeUsageCount", storeUsageCount);

        return map;

    }

    /**
     * Each value must have the exact boxed type it is cast to. relativeTime must be a Long, so an
     * Integer there throws ClassCastException. The list casts are unchecked, so wrong element
     * types surface only when an element is read.
     */
    static NovoPenConfig fromMap(Map<String, Object> doeModel) {
        NovoPenConfig novoPenConfig = new NovoPenConfig();
        novoPenConfig.devConfigurationId = (Integer) doeModel.get("devConfigurationId");
        novoPenConfig.systemIdSerialNumber = (String) doeModel.get("systemIdSerialNumber");
        novoPenConfig.systemIdBytes = (List<Integer>) doeModel.get("systemIdBytes");
        novoPenConfig.systemIdCompanyCode = (List<Integer>) doeModel.get("systemIdCompanyCode");
        novoPenConfig.systemIdProductCodeId = (Integer) doeModel.get("systemIdProductCodeId");
        novoPenConfig.relativeTime = (Long) doeModel.get("relativeTime");
        novoPenConfig.serialNumber = (String) doeModel.get("serialNumber");
        novoPenConfig.softwareRevision = (String) doeModel.get("softwareRevision");
        novoPenConfig.manufacturer = (String) doeModel.get("manufacturer");
        novoPenConfig.modelNumber = (String) doeModel.get("modelNumber");
        novoPenConfig.unitCode = (Integer) doeModel.get("unitCode");
        novoPenConfig.storeUsageCount = (Integer) doeModel.get("storeUsageCount");

        return novoPenConfig;
    }

    /**
     * novoPen and the values returned by getNovoPenConfiguration() and getLastInternalClockStart()
     * must be non-null, because each one is dereferenced.
     */
    public static NovoPenConfig fromNovoPenOriConfig(NovoPen novoPen) {
        NovoPenConfig novoPenConfig = new NovoPenConfig();

        novoPenConfig.devConfigurationId = novoPen.getNovoPenConfiguration().getDevConfigurationId();
        novoPenConfig.relativeTime = novoPen.getLastInternalClockStart().getTime();
        novoPenConfig.serialNumber = novoPen.getSerialNumber();
        novoPenConfig.softwareRevision = novoPen.getNovoPenConfiguration().getSoftwareRevision();

        // Arrays.asList returns fixed-size lists, so add or remove on these two fields throws
        // UnsupportedOperationException.
        novoPenConfig.systemIdBytes = Arrays.asList(1, 2, 3, 4);
        novoPenConfig.systemIdCompanyCode = Arrays.asList(1, 2, 3, 4);

        // systemIdProductCodeId comes from the pen itself, not from its configuration.
        // systemIdSerialNumber is not set by this method and stays null.
        novoPenConfig.systemIdProductCodeId = novoPen.getProductCode();

        novoPenConfig.manufacturer = novoPen.getNovoPenConfiguration().getManufacturer();
        novoPenConfig.modelNumber = novoPen.getNovoPenConfiguration().getModel();
        novoPenConfig.unitCode = novoPen.getNovoPenConfiguration().getUnitOfMeasure();
        novoPenConfig.storeUsageCount = novoPen.getNovoPenConfiguration().getStoreUsageCount();
        return novoPenConfig;


    }
}
