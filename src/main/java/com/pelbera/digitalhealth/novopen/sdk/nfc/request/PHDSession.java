/*
 * Wraps one IsoDep link to a health device and keeps the 4-bit message counter that alternates
 * between this side's requests and the agent's replies. start sets the counter to 0; each request
 * takes getNextPhdRequestCount, which makes it odd, and each agent reply passes through
 * setMessageCountFromAgentResponse, which makes it the next even value. The other methods run APDU
 * requests directly or hand this session to command classes, so all share the one counter, and
 * their parameters chain them, such as capabilities into association and association into the
 * configuration report.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.request;

import android.nfc.tech.IsoDep;

import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.command.Association;
import com.pelbera.digitalhealth.novopen.sdk.nfc.command.ConfigEventReport;
import com.pelbera.digitalhealth.novopen.sdk.nfc.command.ConfirmEventReport;
import com.pelbera.digitalhealth.novopen.sdk.nfc.command.GetMDSAttributes;
import com.pelbera.digitalhealth.novopen.sdk.nfc.command.Segment;
import com.pelbera.digitalhealth.novopen.sdk.nfc.command.SegmentInfo;
import com.pelbera.digitalhealth.novopen.sdk.nfc.command.TriggerSegmentData;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.ConfirmedEventReport;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.MDSAttributeResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.SegmentInfoResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.SegmentResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.TriggerSegmentDataResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.AgentAssociationRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.CapabilitiesResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.EmptyResponse;

import java.io.IOException;

public class PHDSession {

    /**
     * Only its high nibble, 8, is checked here: agent bytes must carry it, and outgoing counts get
     * 0x80 ORed in.
     */
    final static int LINK_CONTROL_CONNECTED = 0x80;
    /**
     * Largest 4-bit count; the reply that follows 15 must carry 0.
     */
    final static int MAX_COUNT = 15;

    private final IsoDep isoDep;

    private int messageCount = -1; // -1 = unset, even values are request states

    public PHDSession(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public void start() {
        // reset for agent to initialize
        this.messageCount = 0;
    }

    /**
     * Accepts only 0x80 to 0x8F: larger values fail the first check and smaller ones fail the
     * link-control nibble. Example: after a request moved the count to 1, 0x82 gives low nibble 2,
     * even and equal to 1 + 1, so the count becomes 2; after count 15 the expected reply is 0x80.
     * With the counter still -1, 0x80 is accepted too and sets it to 0.
     */
    public void setMessageCountFromAgentResponse(int data) {
        if(data > 0x8F) {
            throw new IllegalArgumentException("Message count from response invalid: " + data);
        }
        int linkControl = data >> 4;
        if(linkControl != LINK_CONTROL_CONNECTED >> 4) {
            throw new IllegalArgumentException("Unexpected link control: " + linkControl);
        }
        int messageCount = data & 0x0F;
        // agent sets message count and switches to next request state
        boolean isCurrentInAgentResponse = (messageCount & 1) == 0;
        if(!isCurrentInAgentResponse) {
            throw new IllegalStateException("Current session not in response state. Current message count: "+ this.messageCount);
        }
        int lastBumped = this.messageCount == MAX_COUNT ? 0 : this.messageCount + 1;
        if(lastBumped != messageCount) {
            throw new IllegalStateException("Current session not in response state message count: "+ data);
        }
        this.messageCount = messageCount;
    }

    /**
     * Only legal on an even count: 0 becomes 1 and returns 0x81, 14 becomes 15 and returns 0x8F,
     * and a second call with no agent reply in between throws.
     */
    public int getNextPhdRequestCount() {
        if(this.messageCount == -1) {
            throw new IllegalStateException("Message count not initialized by agent");
        }
        boolean isAgentNextForRequest = (this.messageCount & 1) == 1;
        if(isAgentNextForRequest) {
            throw new IllegalStateException("Message count not in request state");
        }
        // bump for next
        this.messageCount += 1;
        // add top bit as connection byte and return
        return this.messageCount | 0x80;
    }

    public IsoDep getIsoDep() {
        return isoDep;
    }

    /**
     * Le 0 still makes execute append a 00 byte, since ApduRequest adds Le whenever
     * expectedResponseLength is above -1.
     */
    public EmptyResponse appSelect(String applicationName) throws IOException, ApduException {
        return ApduRequestBuilder.createSelectRequest("APP_SELECT", EmptyResponse::new)
                .setParameters(ByteArray.of(0x04, 0x00))
                // Lc byte is prepended to the data on execute
                .setData(ByteArray.of(applicationName, " "))
                .setExpectedResponseLength(0)
                .build()
                .execute(isoDep);
    }

    public EmptyResponse selectCapabilityContainer() throws IOException, ApduException {
        return ApduRequest.SELECT_CAPABILITY_CONTAINER.execute(isoDep);
    }

    public CapabilitiesResponse readCapabilities() throws IOException, ApduException {
        return ApduRequest.READ_CAPABILITIES.execute(isoDep);
    }

    // Agent association request
    public AgentAssociationRequest agentAssociationRequest(CapabilitiesResponse capabilitiesResponse) throws IOException, ApduException {
        // Passing this session lets the command read and advance the shared message counter.
        return Association.doExecute(this, capabilitiesResponse);
    }

    // Configuration request and report
    public ConfirmedEventReport confirmedEventReport(AgentAssociationRequest agentAssociationRequest) throws IOException, ApduException {
        return ConfigEventReport.doExecute(this, agentAssociationRequest);
    }

    // Get MDS attributes
    public MDSAttributeResponse getMDSAttributes() throws IOException, ApduException {
        return new GetMDSAttributes().execute(this);
    }

    // Confirm Event Report
    public void confirmEventReport() throws IOException, ApduException { ConfirmEventReport.doExecute(this); }

    // Get segment info
    public SegmentInfoResponse getSegmentInfoResponse() throws IOException, ApduException {
        return SegmentInfo.doExecute(this);
    }

    // Trigger segment data
    public TriggerSegmentDataResponse getTriggerSegmentDataResponse(SegmentInfoResponse segmentInfoResponse) throws IOException, ApduException {
        return TriggerSegmentData.doExecute(this, segmentInfoResponse);
    }

    // Segment
    public SegmentResponse getSegmentResponse(SegmentResponse segmentResponse) throws IOException, ApduException {
        // A new Segment command is built from the given SegmentResponse on every call.
        return new Segment(segmentResponse).execute(this);
    }
}
