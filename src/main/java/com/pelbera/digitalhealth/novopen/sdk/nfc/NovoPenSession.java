/*
 * Drives one NFC conversation with a pen through a PHDSession that wraps an IsoDep. connect opens
 * the link. associate selects the application, reads the capabilities and the association request,
 * checks the system id and fetches the configuration. getDoseLog then reads the dose segments into
 * the same NovoPenNfc. The session keeps that pen between calls, so getDoseLog runs association
 * itself only when no pen has been decoded yet; close releases the link.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc;

import android.nfc.tech.IsoDep;

import com.pelbera.digitalhealth.novopen.sdk.Dose;
import com.pelbera.digitalhealth.novopen.sdk.NovoPen;
import com.pelbera.digitalhealth.novopen.sdk.SdkError;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.ConfirmedEventReport;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.MDSAttributeResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.SegmentInfoResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.SegmentResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.TriggerSegmentDataResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.AgentAssociationRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.CapabilitiesResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Representing an open connection to a NovoPen.
 */
public class NovoPenSession {

    /**
     * Application identifier handed to appSelect at the start of association.
     */
    static final String APP_ID = "d2 76 00 00 85 01 01";

    private static final String TAG = NovoPenSession.class.getSimpleName();

    final PHDSession phdSession;

    /**
     * Null until associate decodes the system id; getDoseLog checks it to decide whether to
     * associate first.
     */
    private NovoPenNfc novoPenNfc;

    NovoPenSession(final PHDSession phdSession) {
        this.phdSession = phdSession;
        this.novoPenNfc = null;
    }

    /**
     * Initiates the association process.
     *
     * @return the novoPen with its configuration data
     */
    public NovoPenNfc associate() throws IOException, ApduException {
        // The order matters because each step feeds the next: the capabilities lead to the
        // association request, and that request is needed for the configuration exchange.
        phdSession.appSelect(APP_ID);

        phdSession.selectCapabilityContainer();
        final CapabilitiesResponse capabilitiesResponse = phdSession.readCapabilities();
        final AgentAssociationRequest agentAssociationRequest = phdSession.agentAssociationRequest(capabilitiesResponse);
        this.novoPenNfc = NovoPenNfc.fromByteArray(agentAssociationRequest.getSystemIdBytes());
        // A pen whose decoded codes don't match fails here with NOT_A_NOVO_PEN, before any
        // configuration exchange is written.
        if (!this.novoPenNfc.isNovoPenSystemId()) {
            throw new SdkError("SystemId not a valid novopen systemId", SdkError.Code.NOT_A_NOVO_PEN);
        }
        final ConfirmedEventReport configResponse = phdSession.confirmedEventReport(agentAssociationRequest);
        final MDSAttributeResponse mdsAttributes = phdSession.getMDSAttributes();
        // The configuration is built from the event report and the MDS attributes; attaching it
        // also sets the clock start that DoseLogParser later receives.
        phdSession.confirmEventReport();
        return this.novoPenNfc.setNovoPenConfiguration(new NovoPenConfigurationImpl(configResponse, mdsAttributes));
    }

    /**
     * Reads the dose log and returns the pen with the new log and error dose attached. Doses from
     * an earlier read of the same pen go to the parser; if the argument is null, the parser gets
     * an empty list instead.
     */
    public NovoPenNfc getDoseLog(final NovoPen previousDoseLogOfNovoPen) throws IOException, ApduException {
        if (this.novoPenNfc == null) {
            associate();
        }
        final List<Dose> previousSuccessfullyReadDoses = Optional.ofNullable(previousDoseLogOfNovoPen)
                .map((NovoPen historicalNovoPen) -> historicalNovoPen.getDoseLog().getDoses())
                .orElse(new ArrayList<>());
        final SegmentInfoResponse segmentInfoResponse = phdSession.getSegmentInfoResponse();
        final DoseLogParser doseLogParser =
                new DoseLogParser(
                        this.novoPenNfc.getLastInternalClockStart(),
                        segmentInfoResponse.getSegmentUsageCount(),
                        previousSuccessfullyReadDoses);

        final TriggerSegmentDataResponse triggerSegmentDataResponse = phdSession.getTriggerSegmentDataResponse(segmentInfoResponse);

        // Any trigger status other than SUCCESS aborts with DOSE_LOG_NOT_AVAILABLE before any
        // segment is requested.
        if (triggerSegmentDataResponse.getStatus() != TriggerSegmentDataResponse.Status.SUCCESS) {
            throw new SdkError("Invalid status from trig segment data response. Status: " + triggerSegmentDataResponse.getStatus(), SdkError.Code.DOSE_LOG_NOT_AVAILABLE);
        }

        SegmentResponse previousSegmentResponse = null;
        // Each round passes on the previous segment response, which is null the first time, and
        // feeds the new segment data to the parser. Reading continues until the parser reports the
        // log complete.
        while (!doseLogParser.isComplete()) {
            previousSegmentResponse = phdSession.getSegmentResponse(previousSegmentResponse);
            doseLogParser.withDoseEntryData(previousSegmentResponse.getSegmentData());
        }

        return this.novoPenNfc.setDoseLog(doseLogParser.getDoseLog()).setDoseLogErrorDose(doseLogParser.getDoseLogErrorDose());
    }

    public void connect() throws IOException {
        // connect and close check the link state first, so repeated calls do nothing.
        if (!phdSession.getIsoDep().isConnected()) {
            phdSession.getIsoDep().connect();
        }
    }

    public void close() throws IOException {
        if (phdSession.getIsoDep().isConnected()) {
            phdSession.getIsoDep().close();
        }
    }

    /**
     * Entry point that wraps the IsoDep in a fresh PHDSession; no pen is associated yet.
     */
    public static NovoPenSession newSession(final IsoDep isoDep) {
        return new NovoPenSession(new PHDSession(isoDep));
    }
}
