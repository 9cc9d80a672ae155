/*
 * Collects the parts of one Type 4 tag command (name, instruction, P1 and P2, optional data,
 * optional expected response length, reply handler) and build hands them unchanged to ApduRequest.
 * The three factory methods fix the instruction as SELECT, READ BINARY or UPDATE BINARY. Setters
 * chain in any order, but setNDEFFile overwrites both parameters and data, so whichever of these
 * setters runs last decides them.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.request;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.Tag4DataStream;
import com.pelbera.digitalhealth.novopen.sdk.nfc.tag.InstructionCode;

/**
 * Builds an {@link ApduRequest}: parameters 00 00, no data and no Le unless set.
 */
public class ApduRequestBuilder<T extends Tag4DataStream> {
    private final String name;
    private final InstructionCode instructionCode;
    private final ResponseHandler<T> responseHandler;
    /**
     * Default offset 0, which READ and UPDATE BINARY take as the start of the file.
     */
    private ByteArray parameters = ByteArray.of(0x00, 0x00);
    private ByteArray data;
    /**
     * The -1 default means no expected length and goes through build to ApduRequest unchanged.
     */
    private int expectedResponseLength = -1;

    private ApduRequestBuilder(String name, InstructionCode instructionCode, ResponseHandler<T> responseHandler) {
        this.name = name;
        this.instructionCode = instructionCode;
        this.responseHandler = responseHandler;
    }

    public static <T extends Tag4DataStream> ApduRequestBuilder<T> createSelectRequest(String name, ResponseHandler<T> responseHandler) {
        return new ApduRequestBuilder<>(name, InstructionCode.SELECT, responseHandler);
    }

    public static <T extends Tag4DataStream> ApduRequestBuilder<T> createReadBinaryRequest(String name, ResponseHandler<T> responseHandler) {
        return new ApduRequestBuilder<>(name, InstructionCode.READ_BINARY, responseHandler);
    }

    public static <T extends Tag4DataStream> ApduRequestBuilder<T> createUpdateBinaryRequest(String name, ResponseHandler<T> responseHandler) {
        return new ApduRequestBuilder<>(name, InstructionCode.UPDATE_BINARY, responseHandler);
    }

    /**
     * P1 and P2: for READ and UPDATE BINARY the offset in the file.
     */
    public ApduRequestBuilder<T> setParameters(ByteArray parameters) {
        this.parameters = parameters;
        return this;
    }

    public ApduRequestBuilder<T> setData(ByteArray data) {
        this.data = data;
        return this;
    }

    public ApduRequestBuilder<T> setExpectedResponseLength(int expectedResponseLength) {
        this.expectedResponseLength = expectedResponseLength;
        return this;
    }

    /**
     * Writes the message into the NDEF file from offset 0: its length (NLEN, two bytes), then the
     * message.
     */
    public ApduRequestBuilder<T> setNDEFFile(NDEFFile ndefFile) {
        final ByteArray message = ndefFile.toByteArray();
        // The offset goes back to 0 because NLEN sits at the start of the file, even after an
        // earlier setParameters.
        this.parameters = ByteArray.of(0x00, 0x00);
        // Example: a 20-byte message gives data 00 14 followed by those 20 bytes, 22 bytes in all.
        this.data = ByteArray.toBigEndian(message.getLength(), 2).concat(message);
        return this;
    }

    public ApduRequest<T> build() {
        // Nothing is checked here; data can still be null when no setter gave it.
        return new ApduRequest<>(name, instructionCode, parameters, data, expectedResponseLength, responseHandler);
    }
}
