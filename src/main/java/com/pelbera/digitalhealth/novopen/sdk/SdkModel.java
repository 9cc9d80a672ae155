package com.pelbera.digitalhealth.novopen.sdk;

import java.util.List;

/**
 * Provides the model for SdkModel changes triggered by action performed by the Manager.
 *
 * {@link Action} indicates latest triggered change to the model. {@link NfcState} indicates the current state of the
 * NFC encounter. {@link ManagerState} indicates current state of the Manager.
 */
public interface SdkModel {

    /**
     * Whether or not the Manager has been properly initialized.
     *
     * @return {@code true} if the manager has properly initialized and ready for action.
     */
    boolean isInitialized();

    /**
     * Returns latest action enum indicating latest change to the model triggered by the manager.
     * @return action enum {@link Action}
     */
    Action getLatestAction();

    /**
     * State of NFC Hardware during a scan
     * see {@link NfcState} for state names
     *
     * @return state of NFC
     */
    NfcState getNfcState();

    /**
     * State of the manager.
     * The {@link ManagerState} indicates whether the manager is currently "working" on an action.
     * @return the current manager state
     */
    ManagerState getState();

    /**
     * A list of registered NovoPen objects.
     * @return <code>List</code> of NovoPen objects
     */
    List<NovoPen> getRegisteredNovoPens();

    /**
     * A NovoPen object for a scanned, but not yet saved NovoPen.
     * @return An NovoPen object holding data from the current scan
     */
    NovoPen getUnregisteredNovoPen();

    /**
     * A NovoPen object for a scanned and saved NovoPen.
     * @return An NovoPen object with the given systemId
     */
    NovoPen getRegisteredNovoPenBySystemId(long systemId);

    /**
     * The last performed action so that the SDK consumer
     * can be notified what exact has happened once model has changed.
     */
    enum Action {
        /**
         * Loading registered NovoPens from storage
         */
        LOADING_REGISTERED_NOVO_PENS,
        /**
         * Deleting registered NovoPen action
         */
        DELETING_REGISTERED_NOVO_PEN,
        /**
         * Saving NovoPen to local storage
         */
        SAVING_NOVO_PEN,
        /**
         * Deleting local storage
         */
        DELETING_LOCAL_STORAGE,
        /**
         * List of registered NovoPens have been successfully loaded
         */
        REGISTERED_NOVO_PENS_LOADED,
        /**
         * Registered NovoPen deleted event
         */
        REGISTERED_NOVO_PEN_DELETED,
        /**
         * NovoPen inserted event
         */
        REGISTERED_NOVO_PEN_CREATED,
        /**
         * NovoPen updated event
         */
        REGISTERED_NOVO_PEN_UPDATED,
        /**
         * Unregistered NovoPen has been discovered
         */
        UNREGISTERED_NOVO_PEN_DISCOVERED,
        /**
         * Nfc state changed event
         */
        NFC_STATE_CHANGED,
        /**
         * Previously discovered unregistered NovoPen has been discarded
         */
        UNREGISTERED_NOVO_PEN_DISCARDED,
        /**
         * Local storage deleted
         */
        STORAGE_DELETED
    }

    /**
     * State of the Manager.
     */
    enum ManagerState {
        /**
         * The Manager is not processing an action.
         */
        IDLE,
        /**
         * The Manager is currently working with an initiated action.
         */
        WORKING
    }

    /**
     * These are the values getNfcState reports for the current NFC encounter.
     */
    public enum NfcState {
        IDLE,
        LISTENING,
        CONNECTED;
    }
}
