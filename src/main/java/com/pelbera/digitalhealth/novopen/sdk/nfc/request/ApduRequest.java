package com.pelbera.digitalhealth.novopen.sdk.nfc.request;

import android.nfc.tech.IsoDep;
import android.util.Log;

import com.pelbera.digitalhealth.novopen.sdk.DebugExecutor;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.CapabilitiesResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.FileLengthResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.Tag4DataStream;
import com.pelbera.digitalhealth.novopen.sdk.nfc.tag.InstructionCode;

import java.io.IOException;

/**
 * One short command APDU: class byte 00, instruction, two parameter bytes, optional Lc with data,
 * optional Le. The raw reply from transceive, status bytes included, goes to the response handler.
 */
public class ApduRequest<T extends Tag4DataStream> {
    private static final String TAG = ApduRequest.class.getSimpleName();
    /*
     * SELECT of the capability container file
     */
    public static final ApduRequest<EmptyResponse> SELECT_CAPABILITY_CONTAINER = ApduRequestBuilder.createSelectRequest("SELECT_CAPABILITY_CONTAINER", EmptyResponse::new)
            .setParameters(ByteArray.of(0x00, 0x0C))
            // E103
            .setData(ByteArray.of(0xE1, 0x03))
            .build();
    /*
     * UPDATE BINARY of the NDEF data with an empty NDEF record
     */
    public static final ApduRequest<EmptyResponse> UPDATE_NDEF = ApduRequestBuilder.createUpdateBinaryRequest("UPDATE_NDEF", EmptyResponse::new)
            .setParameters(ByteArray.of(0x00, 0x00))
            .setData(ByteArray.of(0x00, 0x03, 0xD0, 0x00, 0x00))
            .build();
    /*
     * Read the file length
     */
    public static final ApduRequest<FileLengthResponse> READ_FILE_LENGTH = ApduRequestBuilder.createReadBinaryRequest("READ_FILE_LENGTH", FileLengthResponse::new)
            .setParameters(ByteArray.of(0x00, 0x00))
            .setExpectedResponseLength(0x02)
            .build();
    /*
     * READ BINARY of CC file
     */
    public static final ApduRequest<CapabilitiesResponse> READ_CAPABILITIES = ApduRequestBuilder.createReadBinaryRequest("READ_CAPABILITIES", CapabilitiesResponse::new)
            .setParameters(ByteArray.of(0x00, 0x00))
            .setExpectedResponseLength(0x0f)
            .build();
    private final String name;
    private final InstructionCode instructionCode;
    private final ByteArray parameters;
    private final ByteArray data;
    /**
     * Negative means no Le byte is sent; 0 still sends a 00 byte.
     */
    private final int expectedResponseLength;
    private final ResponseHandler<T> responseHandler;

    protected ApduRequest(String name, InstructionCode instructionCode, ByteArray parameters, ByteArray data, int expectedResponseLength, ResponseHandler<T> responseHandler) {
        this.name = name;
        this.instructionCode = instructionCode;
        this.parameters = parameters;
        this.data = data;
        this.expectedResponseLength = expectedResponseLength;
        this.responseHandler = responseHandler;
    }

    public T execute(IsoDep isoDep) throws IOException, ApduException {
        /*
         * Lc
         * a one-byte field.
         * If a Data field is present its value shall be equal to the number of bytes in the Data field.
         */
        ByteArray size = data != null && data.getLength() > 0 ? ByteArray.of(data.getLength()).concat(data) : ByteArray.of(new byte[0]);
        // Lc and data are left out when data is null or empty. Example: READ_FILE_LENGTH has no
        // data and sends 00, its instruction, 00 00, then Le 02; SELECT_CAPABILITY_CONTAINER puts
        // Lc 02 before E1 03.
        ByteArray request = ByteArray.of(0x00, instructionCode.code)
                .concat(parameters)
                .concat(size);

        // Any negative value leaves Le out. In short form Le 00 asks for up to 256 bytes, which is
        // what appSelect's 0 sends.
        if (expectedResponseLength > -1) {
            /*
             * Le
             * Is a one-byte field.
             * The set of values 00h, followed by two additional bytes,
             * encodes extended lengths, and the set of values 01h to FFh,
             * encodes lengths up to FFh.
             */
            request = request.concat(ByteArray.of(expectedResponseLength));
        }

        // The lambda below cannot capture request because it is reassigned above, so a final copy
        // is needed.
        ByteArray finalRequest = request;
        DebugExecutor.execute(() -> Log.d(TAG, String.format("----------\nname: %s\nrequest: %s", name, finalRequest.toHex())));
        // Blocks until the tag answers or the IsoDep timeout passes, and throws IOException when
        // the tag is lost.
        byte[] resp = isoDep.transceive(request.getBytes());
        DebugExecutor.execute(() -> Log.d(TAG, String.format("\nresponse: %s\n", ByteArray.of(resp).toHex())));
        // Interpreting the reply, including any status bytes, is left to the handler.
        return this.responseHandler.processResponseBytes(resp);
    }
}
