/*
 * Requests one dose-log segment per execute, in a mode chosen by whether a previous response is
 * given. Without one, it writes an empty PHD message and waits 100 ms before reading. With one, it
 * writes a confirmation of that segment and reads at once. The reply is parsed as a
 * SegmentResponse, which can be passed to the next Segment to continue.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.command;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.SegmentRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.SegmentResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ApduType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequestBuilder;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;

public class Segment extends AbstractReadFile<SegmentResponse> {

    private final SegmentResponse previousSegmentResponse;

    private final long waitAfterGet;

    public Segment() {
        this(null);
    }

    public Segment(final SegmentResponse previousSegmentResponse) {
        this.previousSegmentResponse = previousSegmentResponse;
        // Only the first request, the one with no previous response, pauses for 100 ms.
        this.waitAfterGet = previousSegmentResponse == null ? 100L : 0L;
    }

    @Override
    protected ApduRequest<?> getFileRequest(final PHDSession session) {
        if (this.previousSegmentResponse == null) {
            final byte[] emptyBytes = new byte[0];
            // An empty payload with a null APDU type; it still takes the session's next request
            // count.
            final NDEFFile ndefFile =
                    new NDEFFile(null, session.getNextPhdRequestCount(), ByteArray.of(emptyBytes));
            return ApduRequestBuilder.createUpdateBinaryRequest("EMPTY PHD", EmptyResponse::new)
                    .setNDEFFile(ndefFile)
                    .build();
        }
        this.previousSegmentResponse.getEntryIndex();
        final ByteArray confirmSegmentDataRequest =
                SegmentRequest.confirm(this.previousSegmentResponse, 128).toByteArray();
        final NDEFFile ndefFile =
                new NDEFFile(
                        ApduType.PresentationAPDU,
                        session.getNextPhdRequestCount(),
                        confirmSegmentDataRequest);
        return ApduRequestBuilder.createUpdateBinaryRequest("NEXT SEGMENT", EmptyResponse::new)
                .setNDEFFile(ndefFile)
                .build();
    }

    @Override
    protected SegmentResponse handleResponse(final ByteArray responseBytes) {
        return new SegmentResponse(responseBytes);
    }

    @Override
    protected long waitAfterGetFileRequestInMillis() {
        return this.waitAfterGet;
    }
}
