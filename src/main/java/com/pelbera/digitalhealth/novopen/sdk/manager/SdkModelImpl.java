/*
 * Immutable snapshot of SDK state: registered pens, the held unregistered pen, the manager and NFC
 * states, the initialized flag and the action that produced the snapshot. Each copy method returns
 * a new instance with one part changed and its own copy of the pen list, so a snapshot already
 * sent to consumers never changes. Equality ignores nfcState and latestAction.
 */
package com.pelbera.digitalhealth.novopen.sdk.manager;

import com.pelbera.digitalhealth.novopen.sdk.NovoPen;
import com.pelbera.digitalhealth.novopen.sdk.SdkModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

class SdkModelImpl implements SdkModel {

    private final List<NovoPen> novoPens;
    private final ManagerState state;
    private final boolean initialized;
    private final NovoPen unregisteredNovoPen;
    private final NfcState nfcState;
    private final Action latestAction;


    SdkModelImpl() {
        // Starting state: no pens, no held pen, not initialized, both states IDLE, and no action.
        this(null, (List<NovoPen>)new ArrayList(), SdkModel.ManagerState.IDLE,
                false, NfcState.IDLE, null);
    }

    private SdkModelImpl(NovoPen unregisteredNovoPen, List<NovoPen> novoPens,
                 ManagerState state, boolean initialized, NfcState nfcState,
                 Action latestAction) {
        this.unregisteredNovoPen = unregisteredNovoPen;
        this.novoPens = novoPens;
        this.state = state;
        this.initialized = initialized;
        this.nfcState = nfcState;
        this.latestAction = latestAction;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public List<NovoPen> getRegisteredNovoPens() {
        // A read-only view of this snapshot's private list, so callers cannot change the model
        // through it.
        return Collections.unmodifiableList(novoPens);
    }

    @Override
    public ManagerState getState() {
        return state;
    }

    @Override
    public NovoPen getUnregisteredNovoPen() {
        return unregisteredNovoPen;
    }

    @Override
    public NovoPen getRegisteredNovoPenBySystemId(long systemId) {
        // A linear scan that returns the first pen with a matching id, or null when none matches;
        // SdkManager treats null as an unregistered pen.
        return novoPens.stream()
                .filter(novoPen -> systemId == novoPen.getSystemId())
                .findFirst()
                .orElse(null);
    }

    @Override
    public NfcState getNfcState() {
        return nfcState;
    }

    @Override
    public Action getLatestAction() {
        return latestAction;
    }

    /**
     * The only way a snapshot becomes initialized. The given list is copied, so later changes to
     * it by the caller do not reach the model.
     */
    SdkModelImpl copyWithRegisteredNovoPenList(List<NovoPen> novoPens, Action latestAction) {
        return new SdkModelImpl(unregisteredNovoPen, new ArrayList<>(novoPens),
                this.state, true, nfcState, latestAction);
    }

    /**
     * Used after a failed load: the list is emptied and initialized cleared, which makes
     * SdkManager refuse delete, save and tag handling.
     */
    SdkModelImpl invalidateRegisteredNovoPenList(Action latestAction) {
        return new SdkModelImpl(unregisteredNovoPen, new ArrayList<>(),
                this.state, false, nfcState, latestAction);
    }

    SdkModelImpl copyWithUnregisteredNovoPen(NovoPen unregisteredNovoPen, Action latestAction) {
        return new SdkModelImpl(unregisteredNovoPen, new ArrayList<>(novoPens), this.state,
                this.initialized, nfcState, latestAction);
    }
    SdkModelImpl copyWithNewState(ManagerState state, Action latestAction) {
        return new SdkModelImpl(unregisteredNovoPen, new ArrayList<>(novoPens), state,
                this.initialized, nfcState, latestAction);
    }
    SdkModelImpl copyWithNewNfcState(NfcState nfcState, Action latestAction) {
        return new SdkModelImpl(unregisteredNovoPen, new ArrayList<>(novoPens), this.state,
                this.initialized, nfcState, latestAction);
    }



    /**
     * nfcState and latestAction are not compared, so two snapshots that differ only in those count
     * as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        SdkModelImpl sdkModel = (SdkModelImpl) object;
        return initialized == sdkModel.initialized
                && Objects.equals(unregisteredNovoPen, sdkModel.unregisteredNovoPen)
                && Objects.equals(novoPens, sdkModel.novoPens)
                && state == sdkModel.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(unregisteredNovoPen, novoPens, state, initialized);
    }

}
