/*
 * Implements the public Manager API on top of local storage, Android NFC reader mode and the
 * shared SdkModelStore. Storage work (load, save, delete) runs on the manager executor, and each
 * outcome is reported to the store, which publishes a new model or an error to subscribers.
 * Registered pens are loaded as soon as the object is built. Calls that need them (delete, save,
 * tag handling) are refused with REGISTERED_NOVO_PENS_NOT_LOADED until a load has succeeded. A
 * scanned pen whose system id is already registered is saved and the list reloaded. An unknown pen
 * is held in the model until saveUnregisteredNovoPen or discardUnregisteredNovoPen is called.
 */
package com.pelbera.digitalhealth.novopen.sdk.manager;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.util.Log;

import com.pelbera.digitalhealth.novopen.sdk.DebugExecutor;
import com.pelbera.digitalhealth.novopen.sdk.Manager;
import com.pelbera.digitalhealth.novopen.sdk.NovoPen;
import com.pelbera.digitalhealth.novopen.sdk.ScanFilter;
import com.pelbera.digitalhealth.novopen.sdk.SdkError;
import com.pelbera.digitalhealth.novopen.sdk.SdkModel;
import com.pelbera.digitalhealth.novopen.sdk.SdkModelConsumer;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.NovoPenNfc;
import com.pelbera.digitalhealth.novopen.sdk.nfc.NovoPenSession;

import java.io.IOException;
import java.util.List;

class SdkManager implements Manager {

    /**
     * Source of the current model snapshot and the only place results and errors are reported;
     * this class never changes a model itself.
     */
    private final SdkModelStore sdkModelStore;

    private static final String TAG = SdkManager.class
            .getSimpleName();

    /**
     * Persistent storage of registered pens; after every successful write the list is read back
     * from here rather than edited in memory.
     */
    private final StoreManagerFile<NovoPen> storeManager;

    SdkManager() {
        // Uses the shared store and file storage singletons, so every SdkManager built this way
        // reports to the same subscribers.
        this(SdkModelStore.INSTANCE, StoreManagerFile.instance);
    }

    SdkManager(SdkModelStore sdkModelStore, StoreManagerFile<NovoPen> storeManager) {
        this.sdkModelStore = sdkModelStore;
        this.storeManager = storeManager;
        // The load is asynchronous, so the model stays uninitialized until it completes; calls
        // made before then get REGISTERED_NOVO_PENS_NOT_LOADED.
        loadRegisteredNovoPens(SdkModel.Action.REGISTERED_NOVO_PENS_LOADED);
    }

    private boolean notInitialized() {
        // Reads the snapshot as it is now; store updates are applied on the store executor, so a
        // load whose update has not run yet is not visible here.
        return !sdkModelStore.getSdkModel().isInitialized();
    }

    /**
     * The action argument is the one attached to the resulting model, so subscribers see why the
     * list changed (for example REGISTERED_NOVO_PEN_DELETED after a delete).
     * LOADING_REGISTERED_NOVO_PENS labels the work itself. If the load fails, the list is emptied
     * and the initialized flag cleared, so delete, save and scan handling are refused until a
     * reload succeeds.
     */
    private void loadRegisteredNovoPens(SdkModel.Action action) {
        ComponentManager.getSdkExecutor()
                .getManagerExecutor()
                .execute(SdkModel.Action.LOADING_REGISTERED_NOVO_PENS,
                () -> {
                    try {
                        List<NovoPen> novoPens = storeManager.getRegisteredDevices();
                        sdkModelStore.onRegisteredNovoPensLoaded(novoPens, action);
                    } catch (StoreException storeException) {
                        DebugExecutor.execute(() -> Log.e(TAG, "Error loading NovoPens", storeException));
                        sdkModelStore.onLoadingRegisteredNovoPensFails(storeException, action);
                    }
                });
    }

    @Override
    public void discardUnregisteredNovoPen() {
        // Discarding means setting the held pen to null; if it is already null the store publishes
        // nothing.
        sdkModelStore.onNewUnregisteredNovoPen(null, SdkModel.Action.UNREGISTERED_NOVO_PEN_DISCARDED);
    }

    @Override
    public void deleteRegisteredNovoPen(long id) {
        if (notInitialized()) {
            DebugExecutor.execute(() -> Log.d(TAG, "Sdk not initialized"));
            sdkModelStore.notifyError(new SdkError("Registered NovoPens not loaded. Try calling reloadRegisteredNovoPens",
                    SdkError.Code.REGISTERED_NOVO_PENS_NOT_LOADED));
        } else {
            ComponentManager.getSdkExecutor()
                    .getManagerExecutor()
                    .execute(SdkModel.Action.DELETING_REGISTERED_NOVO_PEN,
                    () -> {
                        try {
                            // On success the list is reloaded instead of an entry being removed,
                            // so the model matches storage. On failure there is no reload, and the
                            // model keeps the old list.
                            storeManager.deleteRegisteredDevice(id);
                            loadRegisteredNovoPens(SdkModel.Action.REGISTERED_NOVO_PEN_DELETED);
                        } catch (StoreException storeException) {
                            DebugExecutor.execute(() -> Log.e(TAG, "Error deleting NovoPen", storeException));
                            sdkModelStore.notifyError(new SdkError("FAILED deleting registered NovoPens",
                                    storeException, SdkError.Code.DELETING_NOVO_PEN_FAILED));
                        }
                    });
        }

    }

    @Override
    public void saveUnregisteredNovoPen() {
        if (notInitialized()) {
            DebugExecutor.execute(() -> Log.d(TAG, "Sdk not initialized"));
            sdkModelStore.notifyError(new SdkError("Registered NovoPens not loaded. Try calling reloadRegisteredNovoPens",
                    SdkError.Code.REGISTERED_NOVO_PENS_NOT_LOADED));
        } else {
            // If there is no held pen, the call does nothing and reports no error.
            NovoPen novoPen = sdkModelStore.getSdkModel().getUnregisteredNovoPen();
            if (novoPen != null) {
                saveNovoPen(novoPen, () -> {
                    // Runs only after the save succeeds: first the held pen is cleared, then the
                    // list is reloaded with REGISTERED_NOVO_PEN_CREATED.
                    discardUnregisteredNovoPen();
                    loadRegisteredNovoPens(SdkModel.Action.REGISTERED_NOVO_PEN_CREATED);
                });

            }
        }
    }

    /**
     * onSuccess runs on the manager executor, and only if save returns without a StoreException.
     * On failure an error is reported and onSuccess is skipped.
     */
    private void saveNovoPen(NovoPen novoPen, Runnable onSuccess) {
        ComponentManager.getSdkExecutor()
                .getManagerExecutor()
                .execute(SdkModel.Action.SAVING_NOVO_PEN,
                () -> {
                    try {
                        storeManager.save(novoPen);
                        onSuccess.run();
                    } catch (StoreException storeException) {
                        DebugExecutor.execute(() -> Log.e(TAG, "Error saving NovoPen", storeException));
                        sdkModelStore.notifyError(new SdkError("FAILED saving NovoPen",
                                storeException, SdkError.Code.SAVING_NOVO_PEN_FAILED));
                    }
                });

    }

    @Override
    public void startNfcScan(Activity activity, ScanFilter scanFilter) {
        startNfcScan(activity, scanFilter, null);
    }

    @Override
    public void startNfcScan(Activity activity, ScanFilter scanFilter, Bundle prefs) {
        // When no adapter is returned, the call does nothing, and the NFC state and error channel
        // are left unchanged.
        NfcAdapter nfcAdapter = ComponentManager.getNfcAdapter();

        if ( nfcAdapter != null ) {
            // Captures this scanFilter, so every tag found until stopNfcScan is checked against
            // it.
            NfcAdapter.ReaderCallback readerCallback =  tag -> onNfcTagDiscovered(tag, scanFilter);
            // Polls only NFC-A tags and skips the platform's NDEF check, so the session sends its
            // own commands to the tag.
            int flags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
            DebugExecutor.execute(() -> Log.d(TAG, "Enable NFC Reader"));
            nfcAdapter.enableReaderMode(activity, readerCallback, flags, prefs);
            // LISTENING is published only after reader mode is enabled; the store ignores it if
            // the state is already LISTENING.
            sdkModelStore.onNewNfcState(SdkModel.NfcState.LISTENING);
        }
    }

    @Override
    public void stopNfcScan(Activity activity) {
        NfcAdapter nfcAdapter = ComponentManager.getNfcAdapter();

        if ( nfcAdapter != null ) {
            DebugExecutor.execute(() -> Log.d(TAG, "Disable NFC Reader"));
            nfcAdapter.disableReaderMode(activity);
            sdkModelStore.onNewNfcState(SdkModel.NfcState.IDLE);

        }

    }

    /**
     * Runs the whole exchange synchronously on the reader-mode callback thread. It publishes
     * CONNECTED, runs the exchange and reports the result or error, then always returns to
     * LISTENING.
     */
    private void onNfcTagDiscovered(Tag tag, ScanFilter scanFilter) {
        DebugExecutor.execute(() -> Log.d(TAG, "onTagDiscovered: " + scanFilter));
        if (tag == null) {
            DebugExecutor.execute(() -> Log.d(TAG, "tag is null"));
        } else if (notInitialized()) {
            DebugExecutor.execute(() -> Log.d(TAG, "Sdk not initialized"));
            sdkModelStore.notifyError(new SdkError("Registered NovoPens not loaded. Try calling reloadRegisteredNovoPens",
                    SdkError.Code.REGISTERED_NOVO_PENS_NOT_LOADED));
        } else {
            // A tag that yields no IsoDep is ignored with no error, and the NFC state does not
            // change.
            IsoDep isoDep = ComponentManager.getIsoDepFromTag(tag);

            if (isoDep != null) {
                sdkModelStore.onNewNfcState(SdkModel.NfcState.CONNECTED);

                NovoPenSession novoPenSession = ComponentManager.createNovoPenSession(isoDep);
                try {

                    // The timing logged below covers connect and associate, plus the dose-log read
                    // when it is requested.
                    long t0 = System.currentTimeMillis();
                    novoPenSession.connect();
                    NovoPenNfc penNfc = novoPenSession.associate();
                    logNovoPen(penNfc);
                    // Looked up in the current snapshot. A null result marks the pen as
                    // unregistered.
                    NovoPen knownNovoPen = sdkModelStore.getSdkModel()
                            .getRegisteredNovoPenBySystemId(penNfc.getSystemId());
                    boolean knownNovoPenFound = knownNovoPen != null;

                    // The filter gets the system id and whether the pen is registered. If it
                    // rejects the pen, FILTER_DOES_NOT_MATCH is reported and nothing is saved or
                    // held.
                    if (scanFilter.validateResult(penNfc.getSystemId(), knownNovoPenFound)) {
                        if (scanFilter.includeDoseLog) {
                            // The dose-log result replaces penNfc, so the pen that is saved or
                            // held is the one with the log. knownNovoPen is null for an
                            // unregistered pen.
                            penNfc = novoPenSession.getDoseLog(knownNovoPen);
                            logNovoPen(penNfc);
                        }
                        long t1 = System.currentTimeMillis();
                        DebugExecutor.execute(() -> Log.d(TAG, "Download time: " + (t1 - t0)));
                        if (knownNovoPenFound) {
                            saveNovoPen(penNfc,
                                    () -> loadRegisteredNovoPens(SdkModel.Action.REGISTERED_NOVO_PEN_UPDATED));

                        } else {
                            // Replaces any pen already held; nothing is written to storage until
                            // saveUnregisteredNovoPen.
                            sdkModelStore.onNewUnregisteredNovoPen(penNfc,
                                    SdkModel.Action.UNREGISTERED_NOVO_PEN_DISCOVERED);
                        }
                    } else {
                        sdkModelStore.notifyError(new SdkError("Novo Pen found but is not included in the filter",
                                SdkError.Code.FILTER_DOES_NOT_MATCH));
                    }
                } catch (TagLostException tagLostException) {
                    // TagLostException must be caught before the general Exception clause, or it
                    // would be reported as UNKNOWN.
                    sdkModelStore.notifyError(new SdkError("TAG lost try again", SdkError.Code.TAG_LOST));
                } catch (SdkError sdkError) {
                    // An SdkError thrown during the exchange is forwarded as it is, so its own
                    // code is kept.
                    sdkModelStore.notifyError(sdkError);
                } catch (ApduException apduException) {
                    sdkModelStore.notifyError(new SdkError("APDU exception", apduException));
                } catch (Exception exception) {
                    DebugExecutor.execute(() -> Log.e(TAG, "Unexpected NCF error", exception));
                    sdkModelStore.notifyError(new SdkError("Unknown error", exception,
                            SdkError.Code.UNKNOWN));
                } finally {
                    try {
                        // A close failure is only logged, so the state below is still reset to
                        // LISTENING.
                        novoPenSession.close();
                    } catch (IOException e) {
                        DebugExecutor.execute(() -> Log.e(TAG, "Error closing connection", e));
                    }

                    sdkModelStore.onNewNfcState(SdkModel.NfcState.LISTENING);

                }
            }
        }
    }

    private void logNovoPen(NovoPen novoPen) {
        DebugExecutor.execute(() -> Log.d(TAG, "NovoPen: " + novoPen));
    }

    @Override
    public void subscribe(SdkModelConsumer sdkModelConsumer) {
        // Consumers are called on the main-thread executor. The store sends the current model to
        // them as soon as the subscription is added.
        sdkModelStore.subscribe(sdkModelConsumer,
                ComponentManager.getSdkExecutor().getMainThreadExecutor());
    }

    @Override
    public void unsubscribe(SdkModelConsumer sdkModelConsumer) {
        sdkModelStore.unsubscribe(sdkModelConsumer);
    }

    @Override
    public void reloadRegisteredNovoPens() {
        // Also the recovery path after a failed load, because only a successful load sets the
        // initialized flag.
        loadRegisteredNovoPens(SdkModel.Action.REGISTERED_NOVO_PENS_LOADED);
    }

    @Override
    public void deleteAll() {

        ComponentManager.getSdkExecutor()
                .getManagerExecutor()
                .execute(SdkModel.Action.DELETING_LOCAL_STORAGE,
                () -> {
                    try {
                        storeManager.deleteAll();
                        // After clearing storage, the reload publishes the now-empty list with
                        // STORAGE_DELETED. If the delete fails, the list is not reloaded.
                        loadRegisteredNovoPens(SdkModel.Action.STORAGE_DELETED);
                    } catch (StoreException storeException) {
                        String message = "Error deleting storage";
                        DebugExecutor.execute(() -> Log.e(TAG, message, storeException));
                        sdkModelStore.notifyError(new SdkError("FATAL error. If it continuous then reinstall might be the only solution.",
                                storeException, SdkError.Code.FAILED_DELETING_STORAGE));
                    }
                });


    }
}
