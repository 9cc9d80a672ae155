/*
 * Represents one pen found over NFC. It decodes the pen's 8-byte system id into a company code, a
 * product code, an extension id and a 64-bit uid, and holds the configuration, dose log and error
 * dose that a session attaches later. The constructor is private, so every instance comes from
 * fromByteArray; fromUid first packs a long into bytes and then calls it. The session calls
 * setNovoPenConfiguration during association, before it reads the dose log, because the clock
 * start derived there is handed to the dose-log parser.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc;

import com.pelbera.digitalhealth.novopen.sdk.DoseLog;
import com.pelbera.digitalhealth.novopen.sdk.NovoPen;
import com.pelbera.digitalhealth.novopen.sdk.NovoPenConfiguration;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class NovoPenNfc implements NovoPen {

    public static final long serialVersionUID = 3L;

    private final long uid;

    private final ByteArray systemIdByteArray;

    private final int companyCode;

    private final int productCode;

    private final String extensionId;

    /**
     * Null until setNovoPenConfiguration runs.
     */
    private Date lastInternalClockStart;

    private DoseLog doseLog;

    private NovoPenConfiguration novoPenConfiguration;

    /**
     * Stays null until setDoseLogErrorDose is called with what the dose-log parser reported.
     */
    private DoseEntry doseLogErrorDose;

    private NovoPenNfc(
            final long uid, final ByteArray systemIdByteArray, final int companyCode, final int productCode,
            final String extensionId
    ) {
        this.uid = uid;
        this.systemIdByteArray = systemIdByteArray;
        this.companyCode = companyCode;
        this.productCode = productCode;
        this.extensionId = extensionId;
        // Starts as an empty dose log so getDoseLog has something to return before any read;
        // setDoseLog replaces it.
        this.doseLog = new DoseLogNfc(new ArrayList<>(), null);
    }

    public long getUid() {
        return uid;
    }

    public ByteArray getSystemIdByteArray() {
        return systemIdByteArray;
    }

    @Override
    public int getCompanyCode() {
        return companyCode;
    }

    @Override
    public int getProductCode() {
        return productCode;
    }

    public String getExtensionId() {
        return extensionId;
    }

    /**
     * True only for company code 5221 together with product code 1; associate rejects any other
     * pen with NOT_A_NOVO_PEN.
     */
    public boolean isNovoPenSystemId() {
        return this.companyCode == 5221 && this.productCode == 1;
    }

    @Override
    public int hashCode() {
        // Hashes only the system id bytes. equals also compares the configuration, but equal pens
        // still share a hash because equal pens always have equal id bytes.
        return Objects.hash(systemIdByteArray);
    }

    @Override
    public long getSystemId() {
        // The system id returned is the uid, which is the 8 id bytes read as one big-endian long.
        return this.uid;
    }

    @Override
    public String getSerialNumber() {
        return getExtensionId();
    }

    @Override
    public NovoPenConfiguration getNovoPenConfiguration() {
        return this.novoPenConfiguration;
    }

    @Override
    public Date getLastInternalClockStart() {
        return this.lastInternalClockStart;
    }

    @Override
    public DoseEntry getDoseLogErrorDose() {
        return this.doseLogErrorDose;
    }

    NovoPenNfc setNovoPenConfiguration(final NovoPenConfiguration configuration) {
        this.novoPenConfiguration = configuration;
        // Back-dates the pen's clock start by its RTC value in seconds: with getRtc() at 3600, the
        // start is one hour before now. A null configuration makes this line throw
        // NullPointerException.
        this.lastInternalClockStart = new Date(System.currentTimeMillis() - this.novoPenConfiguration.getRtc() * 1000L);
        return this;
    }

    NovoPenNfc setDoseLog(final DoseLog doseLog) {
        this.doseLog = doseLog;
        return this;
    }

    NovoPenNfc setDoseLogErrorDose(final DoseEntry doseLogErrorDose) {
        this.doseLogErrorDose = doseLogErrorDose;
        return this;
    }

    @Override
    public DoseLog getDoseLog() {
        return doseLog;
    }

    public static NovoPenNfc fromByteArray(final ByteArray systemIdByteArray) {
        // Rejects null and any length other than 8 with IllegalArgumentException before any
        // slicing.
        if (systemIdByteArray == null || systemIdByteArray.getLength() != 8) {
            throw new IllegalArgumentException("systemIdByteArray must have length 8");
        }
        // The 64 bits split 24/10/30. Bytes 0–2 give the company code. Bytes 3–4 shifted right by
        // 6 keep their top 10 bits for the product code. The low 30 bits of bytes 4–7 give the
        // extension id, so the top two bits of byte 4 count only toward the product code.
        final int companyCode = systemIdByteArray.copyOfRange(0, 3).asBigEndian();
        final int productCode = systemIdByteArray.copyOfRange(3, 5).asBigEndian() >> 6;
        final int extensionIdPart = systemIdByteArray.copyOfRange(4).asBigEndian();
        final byte[] extensionIdBytes = new byte[6];
        for (int i = 0; i < extensionIdBytes.length; i++) {
            // Splits the 30 bits into six 5-bit values, most significant first: i = 0 writes bits
            // 0–4 into the last slot and i = 5 writes bits 25–29 into the first. Each slot holds
            // 0–31 before toBase32 encodes them.
            extensionIdBytes[extensionIdBytes.length - 1 - i] = (byte) ((extensionIdPart >> (5 * i)) & 0x1f);
        }
        final String extensionId = ByteArray.of(extensionIdBytes).toBase32();
        final long uid = ByteBuffer.wrap(systemIdByteArray.getBytes()).order(ByteOrder.BIG_ENDIAN).getLong();
        return new NovoPenNfc(uid, systemIdByteArray, companyCode, productCode, extensionId);
    }

    static NovoPenNfc fromUid(final long uid) {
        // Inverse of the uid decoding: it packs the long as 8 big-endian bytes and decodes them,
        // so fromUid(p.getUid()) yields the same id fields as p but no configuration or dose log.
        return fromByteArray(ByteArray.of(ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(uid).array()));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final NovoPenNfc novoPenNfc = (NovoPenNfc) o;
        // Two pens match only when both the system id bytes and the configuration are equal, so
        // the same pen before and after association compares unequal.
        return Objects.equals(this.systemIdByteArray, novoPenNfc.systemIdByteArray) &&
                Objects.equals(this.novoPenConfiguration, novoPenNfc.novoPenConfiguration);
    }

    @Override
    public String toString() {
        return "NovoPenNfc{" +
                "\n uid=" + uid +
                "\n systemIdByteArray=" + systemIdByteArray +
                "\n companyCode=" + companyCode +
                "\n productCode=" + productCode +
                "\n extensionId='" + extensionId + '\'' +
                "\n lastInternalClockStart=" + lastInternalClockStart +
                "\n novoPenConfiguration=" + novoPenConfiguration +
                "\n doseLog=" + doseLog +
                '}';
    }
}
