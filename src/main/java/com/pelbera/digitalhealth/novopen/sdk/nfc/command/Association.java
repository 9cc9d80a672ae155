/*
 * Reads the pen's association request. It selects the association file whose id comes from the
 * capabilities response, runs the shared read sequence, and parses the bytes as an
 * AgentAssociationRequest. Each command holds one capabilities response, so doExecute builds a new
 * one per call.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.command;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequestBuilder;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.AgentAssociationRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.CapabilitiesResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;

import java.io.IOException;

public class Association extends AbstractReadFile<AgentAssociationRequest> {

    private final CapabilitiesResponse capabilitiesResponse;

    private Association(final CapabilitiesResponse capabilitiesResponse) {
        this.capabilitiesResponse = capabilitiesResponse;
    }

    @Override
    protected ApduRequest<EmptyResponse> getFileRequest(final PHDSession session) {
        // A SELECT with parameters 00 0C and the association file id as data. It returns no
        // payload; the file content arrives through the length and read steps in execute.
        return ApduRequestBuilder.createSelectRequest("SELECT_CAPABILITIES", EmptyResponse::new)
                .setParameters(ByteArray.of(0x00, 0x0c))
                .setData(capabilitiesResponse.getAssociationFileId())
                .build();
    }

    @Override
    protected AgentAssociationRequest handleResponse(final ByteArray responseBytes) {
        return new AgentAssociationRequest(responseBytes);
    }

    public static AgentAssociationRequest doExecute(
            final PHDSession phdSession, final CapabilitiesResponse capabilitiesResponse
    ) throws IOException, ApduException {
        return new Association(capabilitiesResponse).execute(phdSession);
    }
}
