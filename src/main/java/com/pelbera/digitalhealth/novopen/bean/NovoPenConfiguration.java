/*
 * Holds a pen configuration with every value as a String, ids and counts included, and converts it
 * to and from a map whose keys are the field names. NovoPenModel embeds it under its
 * novoPenConfiguration key.
 */
package com.pelbera.digitalhealth.novopen.bean;

import java.util.HashMap;
import java.util.Map;

public class NovoPenConfiguration {
    public String devConfigurationId;
    public String systemId;
    public String relativeTime;
    public String serialNumber;
    public String softwareRevision;
    public String manufacturer;
    public String modelNumber;
    public String unitCode;
    public String storeUsageCount;

    /**
     * These four are plain String fields, written and read under keys spelled exactly like the
     * field names.
     */
    public String getSystemId;
    public String getCompanyCode;
    public String getProductCode;
    public String getSerialNumber;

    /**
     * All thirteen fields are put, nulls included, so the map always has the same thirteen keys.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("devConfigurationId", devConfigurationId);
        map.put("systemId", systemId);
        map.put("relativeTime", relativeTime);

        map.put("serialNumber", serialNumber);
        map.put("softwareRevision", softwareRevision);
        map.put("manufacturer", manufacturer);
        map.put("modelNumber", modelNumber);
        map.put("unitCode", unitCode);
        map.put("storeUsageCount", storeUsageCount);

        map.put("getSystemId", getSystemId);
        map.put("getCompanyCode", getCompanyCode);
        map.put("getProductCode", getProductCode);
        map.put("getSerialNumber", getSerialNumber);

        return map;

    }

    /**
     * Every value must be a String or absent. A number such as an Integer under devConfigurationId
     * throws ClassCastException, unlike NovoPenConfig, which expects an Integer under that key.
     */
    static NovoPenConfiguration fromMap(Map<String, Object> penConfiguration) {

        NovoPenConfiguration novoPenConfiguration = new NovoPenConfiguration();
        novoPenConfiguration.devConfigurationId = (String) penConfiguration.get("devConfigurationId");
        novoPenConfiguration.systemId = (String) penConfiguration.get("systemId");
        novoPenConfiguration.relativeTime = (String) penConfiguration.get("relativeTime");

        novoPenConfiguration.serialNumber = (String) penConfiguration.get("serialNumber");
        novoPenConfiguration.softwareRevision = (String) penConfiguration.get("softwareRevision");
        novoPenConfiguration.manufacturer = (String) penConfiguration.get("manufacturer");
        novoPenConfiguration.modelNumber = (String) penConfiguration.get("modelNumber");
        novoPenConfiguration.unitCode = (String) penConfiguration.get("unitCode");
        novoPenConfiguration.storeUsageCount = (String) penConfiguration.get("storeUsageCount");

        // These are read under the same keys that toMap writes for these four fields.
        novoPenConfiguration.getSystemId = (String) penConfiguration.get("getSystemId");
        novoPenConfiguration.getCompanyCode = (String) penConfiguration.get("getCompanyCode");
        novoPenConfiguration.getProductCode = (String) penConfiguration.get("getProductCode");
        novoPenConfiguration.getSerialNumber = (String) penConfiguration.get("getSerialNumber");

        return novoPenConfiguration;
    }

}
