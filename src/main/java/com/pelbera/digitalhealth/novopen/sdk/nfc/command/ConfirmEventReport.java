/*
 * Sends the manager's confirmation of the pen's configuration report and reads the pen's answer.
 * The confirmation is a PHD presentation message, wrapped in an NDEF file and written with UPDATE
 * BINARY; the answer is parsed only as a plain NDEF file. One shared instance does the work
 * through doExecute, and each call takes the next PHD request count from the given session.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.command;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ApduType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.Choice;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ChoiceType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequestBuilder;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;

import java.io.IOException;

/**
 * Confirms the pen's configuration report (MDC_NOTI_CONFIG, configuration accepted); the pen
 * answers with a PHD message without data.
 */
public class ConfirmEventReport extends AbstractReadFile<NDEFFile> {

    /**
     * Event type of a configuration notification, written as two big-endian bytes.
     */
    private static final int MDC_NOTI_CONFIG = 0x0D1C;

    /**
     * The command keeps no state of its own, so this one instance serves every session.
     */
    private static final ConfirmEventReport INSTANCE = new ConfirmEventReport();

    private ConfirmEventReport() {
    }

    /**
     * The choice length 14 counts the bytes after it: six zero bytes (2 + 4), the event type (2)
     * and the length-prefixed four-byte reply (2 + 4).
     */
    @Override
    protected ApduRequest<EmptyResponse> getFileRequest(final PHDSession session) {
        // object handle 0, current time 0, the event type, then config report id 0 and result
        // accepted-config (0)
        final ByteArray confirm = ByteArray.of(0, 0)
                .concat(new Choice(ChoiceType.rorsCmipConfirmedEventReport, 14).toByteArray())
                .concat(ByteArray.of(0, 0, 0, 0, 0, 0))
                .concat(ByteArray.toBigEndian(MDC_NOTI_CONFIG, 2))
                .concat(ByteArray.of(0, 0, 0, 0).withLengthPrefix())
                .withLengthPrefix();
        final NDEFFile ndefFile = new NDEFFile(ApduType.PresentationAPDU, session.getNextPhdRequestCount(), confirm);
        return ApduRequestBuilder.createUpdateBinaryRequest("CONFIRM EVENT REPORT", EmptyResponse::new)
                .setNDEFFile(ndefFile)
                .build();
    }

    @Override
    protected NDEFFile handleResponse(final ByteArray responseBytes) {
        // The pen's answer carries no data the caller reads, so no PHD content is checked here.
        return new NDEFFile(responseBytes);
    }

    /**
     * A failed exchange comes out as the declared IOException or ApduException.
     */
    public static void doExecute(final PHDSession phdSession) throws IOException, ApduException {
        INSTANCE.execute(phdSession);
    }
}
