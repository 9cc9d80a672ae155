/*
 * Supplies the three executors the SDK runs its work on: one posts to the Android main thread, one
 * is a single-thread pool for store work, and one runs manager actions on its own single thread
 * while reporting WORKING and IDLE to SdkModelStore. All three are created once with the INSTANCE
 * singleton and shared by every caller.
 */
package com.pelbera.digitalhealth.novopen.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.pelbera.digitalhealth.novopen.sdk.SdkModel;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Full implementation of the {@link SdkExecutor} interface
 *
 * @see SdkExecutor
 */
class SdkExecutorImpl implements SdkExecutor {

    static final SdkExecutor INSTANCE = new SdkExecutorImpl();

    private final Executor mainThreadExecutor = new MainThreadExecutor();

    /**
     * One worker thread, so store tasks run one at a time in submission order.
     */
    private final ExecutorService sdkStoreExecutor = Executors.newSingleThreadScheduledExecutor();

    private final ActionExecutor sdkManagerExecutor = new ManagerActionExecutor();

    private SdkExecutorImpl() {

    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public Executor getStoreExecutor() {
        return sdkStoreExecutor;
    }

    @Override
    public ActionExecutor getManagerExecutor() {
        return sdkManagerExecutor;
    }

    private static class MainThreadExecutor implements Executor {

        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Null commands are dropped rather than posted.
            if (command != null) {
                mainThreadHandler.post(command);
            }
        }
    }

    private static class ManagerActionExecutor implements ActionExecutor {

        private final ExecutorService internalExecutor = Executors.newSingleThreadExecutor();

        private final SdkModelStore sdkModelStore = SdkModelStore.INSTANCE;

        @Override
        public void execute(SdkModel.Action action, Runnable command) {
            if (command != null) {
                // The model is marked WORKING with the action before the command is handed to the
                // worker thread.
                sdkModelStore.onNewManagerWorking(action);

                try {
                    internalExecutor.execute(command);
                } finally {
                    sdkModelStore.onNewManagerIdle();
                }

            }
        }
    }

}
