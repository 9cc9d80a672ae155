package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArrayReader;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The production specification attribute: a count and length, then entries of spec type (2),
 * component id (2) and a length-prefixed text.
 */
public class ProductSpecification implements Serializable {
    /**
     * Spec type of the software revision.
     */
    static final int SW_REVISION = 4;

    private final Map<Integer, String> specifications = new HashMap<>();

    public ProductSpecification(ByteArray value) {
        final ByteArrayReader reader = new ByteArrayReader(value);
        final int count = reader.readUInt16();
        reader.readUInt16();
        for (int i = 0; i < count; i++) {
            final int specType = reader.readUInt16();
            reader.readUInt16();
            final ByteArray text = reader.copyOfRange(reader.readUInt16());
            specifications.put(specType, new String(text.getBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * @return the software revision, or null when the pen gives none
     */
    public String getSoftwareRevision() {
        return specifications.get(SW_REVISION);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProductSpecification && specifications.equals(((ProductSpecification) o).specifications);
    }

    @Override
    public int hashCode() {
        return specifications.hashCode();
    }
}
