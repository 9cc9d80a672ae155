/*
 * Models an NDEF record carrying PHD data: a six-byte header, one PHD header byte, then the PHD
 * data, which for presentation messages begins with an APDU choice. The byte constructor checks
 * the framing and splits received bytes into these parts; the other constructor builds an outgoing
 * file from an APDU type, header byte and payload and computes the header. toByteArray joins
 * header, header byte and data again, giving the layout the byte constructor reads. Subclasses
 * parse their own fields out of getPhdData.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.file;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ApduChoice;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ApduType;

import java.io.Serializable;
import java.util.Objects;

public class NDEFFile implements Serializable {

    /*
     * Header layout: D1 03 | payload length | "PHD" (50 48 44), followed by the PHD header byte
     * and the PHD data.
     */
    final static ByteArray FIRST_BYTES = ByteArray.of(new int[]{0xD1, 0x03});
    final static ByteArray LAST_BYTES = ByteArray.of(0x50, 0x48, 0x44);
    /*
     * Where the operation's own fields start in the phdData of a presentation APDU: past the APDU
     * choice (4), the octet string length (2), the invoke id (2) and the data choice (4).
     */
    final static int OPERATION_OFFSET = 12;
    private final ByteArray header;
    private final int phdHeader;
    private final ApduChoice apduChoice;
    private final ByteArray phdData;

    public NDEFFile(ByteArray bytes) {
        validate(bytes);
        // Bytes 0 to 5 are the header, byte 6 the PHD header byte; the APDU choice is read at 7
        // and 9.
        this.header = bytes.copyOfRange(0, 6);
        this.phdHeader = bytes.asUnsignedInt(6);
        // The choice's two 16-bit values end at index 10; shorter input leaves apduChoice null.
        if (bytes.getLength() > 10) {
            ApduType pdu = ApduType.fromCode(bytes.asUInt16BigEndian(7));
            this.apduChoice = new ApduChoice(pdu, bytes.asUInt16BigEndian(9));
        } else
            this.apduChoice = null;
        // The PHD data keeps the APDU choice bytes, so subclasses begin their readers at offset 4
        // or later.
        this.phdData = bytes.copyOfRange(7);

    }

    /**
     * The third header byte is the PHD data length plus one for the PHD header byte, e.g. 20 bytes
     * of PHD data give 21.
     */
    public NDEFFile(ApduType pdu, int phdHeader, ByteArray data) {
        this.apduChoice = pdu == null ? null : new ApduChoice(pdu, data.getLength());
        this.phdHeader = phdHeader;
        this.phdData = apduChoice == null ? data : apduChoice.toByteArray().concat(data);
        this.header = FIRST_BYTES
                .concat(new int[]{this.phdData.getLength() + 1})
                .concat(LAST_BYTES);
    }

    public ByteArray getHeader() {
        return header;
    }

    public int getPhdHeader() {
        return phdHeader;
    }

    public ByteArray getPhdData() {
        return phdData;
    }

    public ApduChoice getApduChoice() {
        return apduChoice;
    }

    /**
     * Concatenates in the same order the byte constructor splits, so a built file serializes into
     * bytes that constructor accepts.
     */
    public ByteArray toByteArray() {
        return this.header.concat(new int[]{this.phdHeader}).concat(phdData);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NDEFFile ndefFile = (NDEFFile) o;
        return phdHeader == ndefFile.phdHeader &&
                Objects.equals(header, ndefFile.header) &&
                Objects.equals(phdData, ndefFile.phdData) &&
                Objects.equals(apduChoice, ndefFile.apduChoice);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, phdHeader, phdData, apduChoice);
    }

    /**
     * Needs at least 7 bytes (header plus PHD header byte), D1 03 at indexes 0 to 1 and "PHD" at 3
     * to 5; index 2, the length, is not checked.
     */
    private static void validate(ByteArray bytes) {
        if (bytes.getLength() < 7) {
            throw new IllegalArgumentException("Not a valid NDEFFile Header");
        }
        if (!bytes.copyOfRange(0, 2).equals(FIRST_BYTES)) {
            throw new IllegalArgumentException("Not a valid NDEFFile Header");
        }
        if (!bytes.copyOfRange(3, 6).equals(LAST_BYTES)) {
            throw new IllegalArgumentException("Not a valid NDEFFile Header");
        }
    }


}
