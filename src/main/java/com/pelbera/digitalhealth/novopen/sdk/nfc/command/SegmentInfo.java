/*
 * Asks the pen about its stored segments by writing a confirmed-action request for
 * MDC_ACT_SEG_GET_INFO as a presentation APDU, then reads the reply as a SegmentInfoResponse. The
 * class holds no fields and builds the request from the session on each call, so one shared
 * instance serves every doExecute call.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.command;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.SegmentInfoResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ActionType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ApduType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.Choice;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ChoiceType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequestBuilder;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;

import java.io.IOException;

public class SegmentInfo extends AbstractReadFile<SegmentInfoResponse> {

    private static final SegmentInfo INSTANCE = new SegmentInfo();

    private SegmentInfo() {
    }

    @Override
    protected ApduRequest<EmptyResponse> getFileRequest(final PHDSession session) {
        // Nested blocks, each closed by withLengthPrefix. The outer body is 00 14, a Choice of
        // roivCmipConfirmedAction with 12, the bytes 01 00 and the action type, followed by an
        // inner block of 00 01 and a length-prefixed 00 00.
        final ByteArray segmentInfoRequest =
                ByteArray.of(0, 20)
                        .concat(new Choice(ChoiceType.roivCmipConfirmedAction, 12).toByteArray())
                        .concat(
                                ByteArray.of(1, 0))
                        .concat(ActionType.MDC_ACT_SEG_GET_INFO.toByteArray()) // action_type
                        .concat(
                                ByteArray.of(0, 1)
                                        .concat(
                                                ByteArray.of(0, 0).withLengthPrefix())
                                        .withLengthPrefix())
                        .withLengthPrefix();
        final NDEFFile ndefFile =
                new NDEFFile(
                        ApduType.PresentationAPDU,
                        session.getNextPhdRequestCount(),
                        segmentInfoRequest);
        // The write itself returns nothing; the segment info arrives through the file read in
        // execute.
        return ApduRequestBuilder.createUpdateBinaryRequest("SEGMENT INFO", EmptyResponse::new)
                .setNDEFFile(ndefFile)
                .build();
    }

    @Override
    protected SegmentInfoResponse handleResponse(final ByteArray responseBytes) {
        return new SegmentInfoResponse(responseBytes);
    }

    public static SegmentInfoResponse doExecute(final PHDSession phdSession) throws IOException, ApduException {
        return INSTANCE.execute(phdSession);
    }
}
