/*
 * Holds the current SdkModelImpl and the set of subscribers. Each update method posts its work
 * through runTask to the store executor. That work builds the next snapshot, sends it to every
 * subscriber on that subscriber's executor, and then makes it current. Errors go to each
 * subscriber's onError. When there are no subscribers, the latest error is kept and given to the
 * next subscriber.
 */
package com.pelbera.digitalhealth.novopen.sdk.manager;

import android.util.Log;

import com.pelbera.digitalhealth.novopen.sdk.DebugExecutor;
import com.pelbera.digitalhealth.novopen.sdk.NovoPen;
import com.pelbera.digitalhealth.novopen.sdk.SdkError;
import com.pelbera.digitalhealth.novopen.sdk.SdkModel;
import com.pelbera.digitalhealth.novopen.sdk.SdkModelConsumer;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

class SdkModelStore {
    private static final String TAG = SdkModelStore.class.getSimpleName();

    /**
     * Keyed by consumer only. Subscribing the same consumer twice keeps the first entry and its
     * executor, because HashSet.add does not replace an equal element.
     */
    private final Set<Subscription> mConsumers = new HashSet<>();

    /**
     * Replaced only by notifyChanged(SdkModelImpl), after the new snapshot has been posted to
     * every subscriber.
     */
    private SdkModelImpl mSdkModel;

    static final SdkModelStore INSTANCE = new SdkModelStore();

    /**
     * Only one error is kept, so an error with no subscriber overwrites any earlier one that was
     * not delivered.
     */
    private SdkError unhandledError = null;

    private SdkModelStore() {
        mSdkModel = new SdkModelImpl();
    }

    SdkModelImpl getSdkModel() {
        return mSdkModel;
    }

    void onRegisteredNovoPensLoaded(List<NovoPen> novoPens, SdkModel.Action action) {
        runTask(() -> notifyChanged(mSdkModel.copyWithRegisteredNovoPenList(novoPens, action)));
    }

    void onNewUnregisteredNovoPen(NovoPen unregisteredNovoPen, SdkModel.Action action) {
        runTask(() -> {
            // Compares references: posting the same pen object, or null when the held pen is
            // already null, publishes nothing. A different but equal object is still published.
            if (mSdkModel.getUnregisteredNovoPen() != unregisteredNovoPen) {
                notifyChanged(mSdkModel.copyWithUnregisteredNovoPen(unregisteredNovoPen, action));
            }
        });
    }

    void onNewManagerWorking(SdkModel.Action action) {
        runTask(() -> notifyChanged(mSdkModel.copyWithNewState(SdkModel.ManagerState.WORKING, action)));
    }

    void onNewManagerIdle() {
        // Keeps the previous action, so only the state changes.
        runTask(() -> notifyChanged(mSdkModel.copyWithNewState(SdkModel.ManagerState.IDLE, mSdkModel.getLatestAction())));
    }

    void onNewNfcState(SdkModel.NfcState newNfcState) {
        runTask(() -> {
            // Only real transitions are published. For example, LISTENING then CONNECTED then
            // LISTENING gives two notifications, and a repeated LISTENING gives none.
            if (mSdkModel.getNfcState() != newNfcState) {
                notifyChanged(mSdkModel.copyWithNewNfcState(newNfcState, SdkModel.Action.NFC_STATE_CHANGED));
            }
        });
    }

    void onLoadingRegisteredNovoPensFails(Throwable throwable, SdkModel.Action action) {
        runTask(() -> {
            // The emptied, uninitialized model is published before the error is sent.
            notifyChanged(mSdkModel.invalidateRegisteredNovoPenList(action));
            notifyError(new SdkError("FAILED loading registered NovoPens", throwable,
                    SdkError.Code.FAILED_LOADING_REGISTERED_NOVO_PENS));
        });
    }

    private void runTask(Runnable runnable) {
        ComponentManager.getSdkExecutor().getStoreExecutor().execute(runnable);
    }

    void subscribe(SdkModelConsumer sdkModelConsumer, Executor executor) {
        runTask(() -> {
            DebugExecutor.execute(() -> Log.d(TAG, "SUBSCRIBE"));
            Subscription subscription = new Subscription(sdkModelConsumer, executor);
            mConsumers.add(subscription);
            // A new subscriber gets the current snapshot at once, then any kept error; the error
            // is then cleared, so only this subscriber receives it.
            notifyChanged(mSdkModel, subscription);
            if ( unhandledError != null ) {
                DebugExecutor.execute(() -> Log.d(TAG, "WE have unhandled error"));
                notifyError(unhandledError, subscription);
                unhandledError = null;
            }
        });
    }

    void unsubscribe(SdkModelConsumer sdkModelConsumer) {
        // Runs through runTask, as every other use of mConsumers does. Subscription equality uses
        // only the consumer, so the null executor does not matter.
        runTask(() -> mConsumers.remove(new Subscription(sdkModelConsumer, null)));
    }


    private void notifyChanged(SdkModelImpl sdkModel) {
        // Each delivery is only posted to the subscriber's executor here, so consumers may run
        // after mSdkModel has already been replaced.
        for (Subscription subscription : mConsumers) {
            notifyChanged(sdkModel, subscription);
        }
        this.mSdkModel = sdkModel;
    }

    private void notifyChanged(SdkModel sdkModel, Subscription subscription) {
        subscription.executor.execute(() -> subscription.sdkModelConsumer.accept(sdkModel));
    }

    void notifyError(SdkError sdkError) {
        // The error is kept only when there are no subscribers; the loop below then has nothing to
        // call.
        if ( mConsumers.size() == 0 ) {
            DebugExecutor.execute(() -> Log.d(TAG, "No subscribers"));
            unhandledError = sdkError;
        }

        for (Subscription subscription : mConsumers) {
            notifyError(sdkError, subscription);
        }
    }

    private void notifyError(SdkError sdkError, Subscription subscription) {
        subscription.executor.execute(() -> subscription.sdkModelConsumer.onError(sdkError));
    }


    /**
     * Pairs a consumer with the executor its callbacks are posted to.
     */
    private static class Subscription {

        final SdkModelConsumer sdkModelConsumer;
        final Executor executor;

        private Subscription(SdkModelConsumer sdkModelConsumer, Executor executor) {
            this.sdkModelConsumer = sdkModelConsumer;
            this.executor = executor;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            Subscription subscription = (Subscription) object;
            return Objects.equals(sdkModelConsumer, subscription.sdkModelConsumer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sdkModelConsumer);
        }
    }
}
