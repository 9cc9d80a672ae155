/*
 * Parses a confirmed event report that carries a device configuration: a fixed run of header
 * fields, then a list of MDC objects that each own an attribute block. The constructor checks the
 * NDEF framing through NDEFFile, then parse reads the fields in wire order through chained private
 * setters. setMdcObjectList also indexes the objects by a key built from each object's part and
 * handle, and getAttribute answers lookups through that index. State is settled once construction
 * ends: the setters are private and the list is exposed only as an unmodifiable view.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.file;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArrayReader;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.Choice;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.MdcObject;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.MdcPartObj;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.PartitionNomenclature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class ConfirmedEventReport extends NDEFFile {
    public static final long serialVersionUID = 1L;

    private int octetString;
    private int invokeId;
    private Choice choice;
    private PartitionNomenclature objectHandle;
    private int eventTime;
    private int eventType;
    private int eventInfoLength;
    private int configReportId;
    private int configObjectListCount;
    private int configObjectListLength;
    private List<MdcObject> mdcObjectList;
    /**
     * Built once in setMdcObjectList from the same objects as mdcObjectList; getAttribute reads
     * only this map.
     */
    private Map<ConfirmedEventReportObjectKey, MdcObject> mdcObjectMap;

    public ConfirmedEventReport(ByteArray bytes) {
        super(bytes);
        parse();
    }

    private void parse() {
        // Offset 4 skips the APDU choice that NDEFFile leaves at the start of the PHD data, so the
        // first read is the octet string field.
        ByteArrayReader reader = new ByteArrayReader(this.getPhdData(), 4);
        // Each setter returns this, so the reads run left to right in the chain and must stay in
        // byte order: 2+2+4 (choice)+2+4 (event time)+2+2+2+2+2 makes 24 bytes, so the object list
        // starts at PHD data offset 28.
        setOctetString(reader.readUInt16())
                .setInvokeId(reader.readUInt16())
                .setChoice(new Choice(reader.readUInt16(), reader.readUInt16()))
                .setObjectHandle(PartitionNomenclature.fromCode(reader.readUInt16()))
                .setEventTime(reader.readUInt32())
                .setEventType(reader.readUInt16())
                .setEventInfoLength(reader.readUInt16())
                .setConfigReportId(reader.readUInt16())
                .setConfigObjectListCount(reader.readUInt16())
                .setConfigObjectListLength(reader.readUInt16());

        // Each object is an 8-byte header (part code, handle, attribute count, attribute length)
        // followed by attributeLength bytes handed to MdcObject.fromBytes; the loop is driven by
        // the count alone, and configObjectListLength is only stored.
        List<MdcObject> mdcObjectList = new ArrayList<>(configObjectListCount);
        for (int i = 0; i < getConfigObjectListCount(); i++) {
            MdcPartObj mdcPartObj = MdcPartObj.fromCode(reader.readUInt16());
            PartitionNomenclature mdcHandle = PartitionNomenclature.fromCode(reader.readUInt16());
            int attributeCount = reader.readUInt16();
            int attributeLength = reader.readUInt16();
            mdcObjectList.add(MdcObject.fromBytes(reader.copyOfRange(attributeLength),
                    mdcPartObj, mdcHandle, attributeCount, attributeLength));
        }
        setMdcObjectList(mdcObjectList);
    }

    public int getOctetString() {
        return octetString;
    }

    public int getInvokeId() {
        return invokeId;
    }

    public PartitionNomenclature getObjectHandle() {
        return objectHandle;
    }

    public int getEventTime() {
        return eventTime;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventInfoLength() {
        return eventInfoLength;
    }

    public int getConfigReportId() {
        return configReportId;
    }

    public int getConfigObjectListCount() {
        return configObjectListCount;
    }

    public int getConfigObjectListLength() {
        return configObjectListLength;
    }

    public Choice getChoice() {
        return choice;
    }

    public List<MdcObject> getMdcObjectList() {
        return mdcObjectList;
    }

    /**
     * These setters exist only so parse can chain its reads; none is reachable outside the class.
     */
    private ConfirmedEventReport setOctetString(int octetString) {
        this.octetString = octetString;
        return this;
    }

    private ConfirmedEventReport setInvokeId(int invokeId) {
        this.invokeId = invokeId;
        return this;
    }

    private ConfirmedEventReport setObjectHandle(PartitionNomenclature objectHandle) {
        this.objectHandle = objectHandle;
        return this;
    }

    private ConfirmedEventReport setEventTime(int eventTime) {
        this.eventTime = eventTime;
        return this;
    }

    private ConfirmedEventReport setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    private ConfirmedEventReport setEventInfoLength(int eventInfoLength) {
        this.eventInfoLength = eventInfoLength;
        return this;
    }

    private ConfirmedEventReport setConfigReportId(int configReportId) {
        this.configReportId = configReportId;
        return this;
    }

    private ConfirmedEventReport setConfigObjectListCount(int configObjectListCount) {
        this.configObjectListCount = configObjectListCount;
        return this;
    }

    private ConfirmedEventReport setConfigObjectListLength(int configObjectListLength) {
        this.configObjectListLength = configObjectListLength;
        return this;
    }

    private ConfirmedEventReport setChoice(Choice choice) {
        this.choice = choice;
        return this;
    }

    /**
     * Collectors.toMap throws IllegalStateException when two objects give the same key, so such a
     * report fails in the constructor; the result is copied into a HashMap.
     */
    private ConfirmedEventReport setMdcObjectList(List<MdcObject> mdcObjectList) {
        this.mdcObjectList = Collections.unmodifiableList(mdcObjectList);
        this.mdcObjectMap = new HashMap<>(mdcObjectList.stream()
                .collect(Collectors.toMap(mdcObject -> ConfirmedEventReportObjectKey.getByPartAndNomenclature(
                        mdcObject.getMdcPartObj(), mdcObject.getHandle()), mdcObject -> mdcObject)));
        return this;
    }

    @Override
    public String toString() {
        return "ConfirmedEventReport{" +
                "\napduChoice=" + getApduChoice() +
                "\nchoice=" + choice +
                "\noctetString=" + octetString +
                "\ninvokeId=" + invokeId +
                "\nobjectHandle=" + objectHandle +
                "\neventTime=" + eventTime +
                "\neventType=" + eventType +
                "\neventInfoLength=" + eventInfoLength +
                "\nconfigReportId=" + configReportId +
                "\nconfigObjectListCount=" + configObjectListCount +
                "\nconfigObjectListLength=" + configObjectListLength +
                "\nmdcObjectList=" + mdcObjectList +
                "\n}";
    }

    /**
     * Finds the object for objKey and asks it for the attribute of partObj; a missing object, or a
     * null from MdcObject.getAttribute (which empties the Optional), both end in the
     * IllegalStateException.
     */
    public ByteArray getAttribute(ConfirmedEventReportObjectKey objKey, MdcPartObj partObj) {
        return Optional.ofNullable(mdcObjectMap.get(objKey))
                .map(mdcObject -> mdcObject.getAttribute(partObj))
                .orElseThrow(() -> new IllegalStateException("Illegal config VMO_PMSTORE not loaded"));
    }

    /**
     * Equal only for the same runtime class with equal NDEFFile parts (header, header byte, PHD
     * data, APDU choice) and equal parsed fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ConfirmedEventReport that = (ConfirmedEventReport) o;
        return octetString == that.octetString &&
                invokeId == that.invokeId &&
                eventTime == that.eventTime &&
                eventType == that.eventType &&
                eventInfoLength == that.eventInfoLength &&
                configReportId == that.configReportId &&
                configObjectListCount == that.configObjectListCount &&
                configObjectListLength == that.configObjectListLength &&
                Objects.equals(choice, that.choice) &&
                objectHandle == that.objectHandle &&
                Objects.equals(mdcObjectList, that.mdcObjectList) &&
                Objects.equals(mdcObjectMap, that.mdcObjectMap);
    }

    /**
     * Hashes the same fields equals compares, plus the superclass hash, keeping the two
     * consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), choice, octetString, invokeId, objectHandle, eventTime, eventType,
                eventInfoLength, configReportId, configObjectListCount, configObjectListLength, mdcObjectList,
                mdcObjectMap);
    }
}
