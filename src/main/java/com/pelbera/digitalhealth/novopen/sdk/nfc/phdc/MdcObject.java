/*
 * Holds one MDC object's attributes, decoded from a run of id, length and value records and kept
 * both in read order and keyed by id. fromBytes does the parsing, builds the lookup map and, when
 * the product-specification attribute is present, a ProductSpecification from its value; the
 * getters then answer lookups by id from that map.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.phdc;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArrayReader;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * An MDC object with its attributes
 */
public class MdcObject implements Serializable {

    private final MdcPartObj mdcPartObj;
    private final PartitionNomenclature handle;
    private final int attributesCount;
    private final int attributesLength;
    /**
     * Attributes in read order; attributesMap holds the same objects keyed by id for getAttribute.
     */
    private final List<MdcObjectAttribute> attributes;
    private final Map<MdcPartObj, MdcObjectAttribute> attributesMap;
    /**
     * Null when the parsed attributes held no MDC_ATTR_ID_PROD_SPECN entry, so callers must check
     * before use.
     */
    private final ProductSpecification productSpecification;

    /**
     * Stores every argument as given with no check; fromBytes is the path that derives list, map
     * and product specification from one byte array.
     */
    public MdcObject(MdcPartObj mdcPartObj, PartitionNomenclature handle, int attributesCount,
                     int attributesLength, List<MdcObjectAttribute> attributes,
                     Map<MdcPartObj, MdcObjectAttribute> attributesMap, ProductSpecification productSpecification) {
        this.mdcPartObj = mdcPartObj;
        this.handle = handle;
        this.attributesCount = attributesCount;
        this.attributesLength = attributesLength;
        this.attributes = attributes;
        this.attributesMap = attributesMap;
        this.productSpecification = productSpecification;
    }

    public MdcPartObj getMdcPartObj() {
        return mdcPartObj;
    }

    public PartitionNomenclature getHandle() {
        return handle;
    }

    public int getAttributesCount() {
        return attributesCount;
    }

    public int getAttributesLength() {
        return attributesLength;
    }

    public List<MdcObjectAttribute> getAttributes() {
        return attributes;
    }

    /**
     * Looks the id up in attributesMap and returns that attribute's value; an id absent from the
     * map throws IllegalArgumentException rather than returning null.
     */
    public ByteArray getAttribute(MdcPartObj mdcPartObj) {
        return Optional.ofNullable(attributesMap.get(mdcPartObj))
                .map(MdcObjectAttribute::getValue)
                .orElseThrow(() -> new IllegalArgumentException("id: " + mdcPartObj + " does not exist"));
    }

    /**
     * A missing id throws as in getAttribute; otherwise the bytes that copyOfRange(2) returns from
     * the value are decoded as UTF-8.
     */
    public String getLabelAttribute(MdcPartObj mdcPartObj) {
        return new String(getAttribute(mdcPartObj).copyOfRange(2).getBytes(), StandardCharsets.UTF_8);
    }

    public ProductSpecification getProductSpecification() {
        return productSpecification;
    }

    /**
     * attributesLength is only stored; parsing is driven by attributesCount and the per-record
     * lengths.
     */
    public static MdcObject fromBytes(ByteArray byteArray,
                                      MdcPartObj mdcPartObj,
                                      PartitionNomenclature handle,
                                      int attributesCount,
                                      int attributesLength) {
        List<MdcObjectAttribute> attributes = new ArrayList<>(attributesCount);
        ByteArrayReader reader = new ByteArrayReader(byteArray);

        // Each pass consumes one record from the shared reader in the order id, length, value;
        // attributesCount 2 means four readUInt16 calls and two value copies, and 0 yields an
        // empty list, an empty map and a null product specification.
        for (int i = 0; i < attributesCount; i++) {
            MdcPartObj id = MdcPartObj.fromCode(reader.readUInt16());
            int length = reader.readUInt16();
            ByteArray value = reader.copyOfRange(length);
            MdcObjectAttribute attribute = MdcObjectAttribute.fromBytes(value, id);
            attributes.add(attribute);
        }

        // Collectors.toMap throws IllegalStateException if two records carry the same id, so
        // duplicate attributes make parsing fail.
        Map<MdcPartObj, MdcObjectAttribute> attributesMap = new HashMap<>(attributes.stream()
                .collect(Collectors.toMap(MdcObjectAttribute::getId, attribute -> attribute)));
        ProductSpecification productSpecification = Optional.ofNullable(attributesMap.get(MdcPartObj.MDC_ATTR_ID_PROD_SPECN))
                .map(mdcObjectAttribute -> new ProductSpecification(mdcObjectAttribute.getValue()))
                .orElse(null);
        return new MdcObject(mdcPartObj, handle, attributesCount, attributesLength, attributes, attributesMap, productSpecification);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MdcObject mdcObject = (MdcObject) o;
        // mdcPartObj and handle are compared by identity, the rest with Objects.equals, over the
        // same fields hashCode uses.
        return attributesCount == mdcObject.attributesCount &&
                attributesLength == mdcObject.attributesLength &&
                mdcPartObj == mdcObject.mdcPartObj &&
                handle == mdcObject.handle &&
                Objects.equals(attributes, mdcObject.attributes) &&
                Objects.equals(attributesMap, mdcObject.attributesMap) &&
                Objects.equals(productSpecification, mdcObject.productSpecification);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mdcPartObj, handle, attributesCount, attributesLength, attributes, attributesMap, productSpecification);
    }

    @Override
    public String toString() {
        // Leaves out attributesMap and productSpecification.
        return "\nMdcObject{\n" +
                " mdcPartObj=" + mdcPartObj + "\n" +
                " handle=" + handle + "\n" +
                " attributesCount=" + attributesCount + "\n" +
                " attributesLength=" + attributesLength + "\n" +
                " attributes=" + attributes + "\n" +
                '}';
    }

}
