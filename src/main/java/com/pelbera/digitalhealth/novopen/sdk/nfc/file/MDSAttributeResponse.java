package com.pelbera.digitalhealth.novopen.sdk.nfc.file;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArrayReader;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.MdcObject;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.MdcPartObj;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.PartitionNomenclature;

import java.nio.charset.StandardCharsets;

/**
 * The pen's answer to a GET of its MDS attributes: after the APDU choice come the octet string
 * length, invoke id, choice (4), object handle, attribute count and length, then the attributes.
 * Read from them: the model (manufacturer and model number, each length-prefixed), the production
 * specification and the relative time in seconds.
 */
public class MDSAttributeResponse extends NDEFFile {
    private final MdcObject mds;

    public MDSAttributeResponse(ByteArray bytes) {
        super(bytes);
        final ByteArrayReader reader = new ByteArrayReader(getPhdData(), OPERATION_OFFSET);
        final PartitionNomenclature handle = PartitionNomenclature.fromCode(reader.readUInt16());
        final int attributeCount = reader.readUInt16();
        final int attributeLength = reader.readUInt16();
        mds = MdcObject.fromBytes(reader.copyOfRange(attributeLength), null, handle, attributeCount, attributeLength);
    }

    private String modelText(int index) {
        final ByteArrayReader reader = new ByteArrayReader(mds.getAttribute(MdcPartObj.MDC_ATTR_ID_MODEL));
        ByteArray text = null;
        for (int i = 0; i <= index; i++) {
            text = reader.copyOfRange(reader.readUInt16());
        }
        return new String(text.getBytes(), StandardCharsets.UTF_8);
    }

    public String getManufacturer() {
        return modelText(0);
    }

    public String getModel() {
        return modelText(1);
    }

    public String getSoftwareRevision() {
        return mds.getProductSpecification() == null ? null : mds.getProductSpecification().getSoftwareRevision();
    }

    /**
     * @return seconds since the pen's internal clock started
     */
    public int getRtc() {
        return mds.getAttribute(MdcPartObj.MDC_ATTR_TIME_REL).asBigEndian();
    }
}
