/*
 * Builds the command that asks the device to start sending one stored segment, using the object
 * handle and segment id from an earlier segment-info response. getFileRequest assembles the action
 * payload, wraps it in an NDEF file with the session's next PHD request count as header byte, and
 * returns an update-binary request. handleResponse turns the raw response bytes into a
 * TriggerSegmentDataResponse. doExecute builds the command and runs it through the inherited
 * execute in one call.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.command;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.SegmentInfoResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.TriggerSegmentDataResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ActionType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ApduType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.Choice;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ChoiceType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequestBuilder;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;

import java.io.IOException;

public class TriggerSegmentData extends AbstractReadFile<TriggerSegmentDataResponse> {
    private final SegmentInfoResponse segmentInfoResponse;

    public TriggerSegmentData(SegmentInfoResponse segmentInfoResponse) {
        this.segmentInfoResponse = segmentInfoResponse;
    }

    @Override
    protected ApduRequest<?> getFileRequest(PHDSession session) {

        // Payload order is the two bytes 00 24, a Choice of type roivCmipConfirmedAction with
        // value 8, the 2-byte big-endian object handle, the MDC_ACT_SEG_TRIG_XFER action bytes,
        // then the 2-byte segment id with its own length prefix; the whole run gets one more
        // length prefix.
        ByteArray triggerSegmentInfo = 
        		ByteArray.of(new int[]{0x00, 0x24})
                .concat(new Choice(ChoiceType.roivCmipConfirmedAction, 8).toByteArray())
                .concat(ByteArray.toBigEndian(segmentInfoResponse.getObjectHandle(), 2))
                .concat(ActionType.MDC_ACT_SEG_TRIG_XFER.toByteArray())
                .concat(ByteArray.toBigEndian(segmentInfoResponse.getSegmentId(), 2).withLengthPrefix())
                .withLengthPrefix();

        // A non-null ApduType makes NDEFFile prepend an ApduChoice carrying the payload length,
        // and the request count becomes the PHD header byte.
        NDEFFile ndefFile = new NDEFFile(ApduType.PresentationAPDU, session.getNextPhdRequestCount(), triggerSegmentInfo);

        return ApduRequestBuilder.createUpdateBinaryRequest("SEGMENT DATA TRIGGER", EmptyResponse::new)
                .setNDEFFile(ndefFile)
                .build();
    }

    @Override
    protected TriggerSegmentDataResponse handleResponse(ByteArray response) {
        return new TriggerSegmentDataResponse(response);
    }

    /**
     * Needs a SegmentInfoResponse already read in the same session, since both trigger fields come
     * from it.
     */
    public static TriggerSegmentDataResponse doExecute(PHDSession session, SegmentInfoResponse segmentInfoResponse) throws IOException, ApduException {
        return new TriggerSegmentData(segmentInfoResponse).execute(session);
    }
}
