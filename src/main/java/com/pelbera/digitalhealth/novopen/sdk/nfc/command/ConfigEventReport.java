/*
 * Answers the pen's association request and reads back its configuration report. The request
 * written is an association response made mostly by echoing fields from the agent's request, and
 * the file read afterwards is parsed as a ConfirmedEventReport. Each command is tied to one
 * AgentAssociationRequest, so doExecute creates a new one per call.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.command;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.ConfirmedEventReport;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.ApduType;
import com.pelbera.digitalhealth.novopen.sdk.nfc.phdc.AssociationResult;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequestBuilder;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.AgentAssociationRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;

import java.io.IOException;

public class ConfigEventReport extends AbstractReadFile<ConfirmedEventReport> {

    private final AgentAssociationRequest agentAssociationRequest;

    private ConfigEventReport(final AgentAssociationRequest agentAssociationRequest) {
        this.agentAssociationRequest = agentAssociationRequest;
    }

    @Override
    protected ApduRequest<EmptyResponse> getFileRequest(final PHDSession session) {
        final ByteArray systemId = ByteArray.of(0x80, 0x00, 0x00, 0x00);
        // The layout, in order: two bytes ending in the ACCEPTED_UNKNOWN_CONFIG result code, then
        // the agent's data protocol id, info length and protocol version, then the bytes 80 00,
        // then the agent's nomenclature version and functional units. After those come the four
        // systemId bytes, the agent's system id length and its system id bytes reversed, and
        // finally ten zero bytes.
        final ByteArray data =
                ByteArray.of(
                                0x00, AssociationResult.ACCEPTED_UNKNOWN_CONFIG.code)
                        .concat(this.agentAssociationRequest.getDataProtocolId())
                        .concat(this.agentAssociationRequest.getDataProtocolInfoLength())
                        .concat(this.agentAssociationRequest.getProtocolVersion())
                        .concat(0x80, 0x00)
                        .concat(this.agentAssociationRequest.getNomenclatureVersion())
                        .concat(this.agentAssociationRequest.getFunctionalUnits())
                        .concat(systemId)
                        .concat(this.agentAssociationRequest.getSystemIdLength())
                        .concat(this.agentAssociationRequest.getSystemIdBytes().reverse())
                        .concat(new byte[10]);
        // Wrapped as an AssociationResponse whose count comes from the session, so it follows
        // whatever count the previous exchange left there.
        final NDEFFile ndefFile = new NDEFFile(
                ApduType.AssociationResponse,
                session.getNextPhdRequestCount(),
                data);
        return ApduRequestBuilder.createUpdateBinaryRequest("ASSOCIATION_REQUEST", EmptyResponse::new)
                .setNDEFFile(ndefFile)
                .build();
    }

    @Override
    protected ConfirmedEventReport handleResponse(final ByteArray responseBytes) {
        return new ConfirmedEventReport(responseBytes);
    }

    public static ConfirmedEventReport doExecute(
            final PHDSession phdSession, final AgentAssociationRequest agentAssociationRequest
    ) throws IOException, ApduException {
        return new ConfigEventReport(agentAssociationRequest).execute(phdSession);
    }
}
