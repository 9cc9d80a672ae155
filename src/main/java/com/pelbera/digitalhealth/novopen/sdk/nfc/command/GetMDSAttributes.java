/*
 * Asks the pen for its MDS attributes with a GET request, sent as a PHD presentation message
 * wrapped in an NDEF file and written with UPDATE BINARY. The pen's answer is parsed into an
 * MDSAttributeResponse, from which the clock, manufacturer, model and software revision are then
 * read. Unlike ConfirmEventReport there is no shared instance, so callers create one.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.command;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.MDSAttributeResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ApduType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.Choice;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ChoiceType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequestBuilder;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;

/**
 * Asks the pen for all attributes of its MDS (object handle 0, empty attribute id list).
 */
public class GetMDSAttributes extends AbstractReadFile<MDSAttributeResponse> {

    @Override
    protected ApduRequest<EmptyResponse> getFileRequest(final PHDSession session) {
        // The two bytes before the choice are the invoke id; the choice length 6 counts the handle
        // (2) and the empty attribute id list, count (2) and length (2).
        final ByteArray getRequest = ByteArray.of(0, 0x12)
                .concat(new Choice(ChoiceType.roivCmipGet, 6).toByteArray())
                .concat(ByteArray.of(0, 0))
                .concat(ByteArray.of(0, 0, 0, 0))
                .withLengthPrefix();
        // The request count comes from the session, so each GET takes the next count of that
        // session.
        final NDEFFile ndefFile = new NDEFFile(ApduType.PresentationAPDU, session.getNextPhdRequestCount(), getRequest);
        return ApduRequestBuilder.createUpdateBinaryRequest("GET MDS ATTRIBUTES", EmptyResponse::new)
                .setNDEFFile(ndefFile)
                .build();
    }

    @Override
    protected MDSAttributeResponse handleResponse(final ByteArray responseBytes) {
        // All parsing, including the attribute walk, happens in the response's constructor.
        return new MDSAttributeResponse(responseBytes);
    }
}
