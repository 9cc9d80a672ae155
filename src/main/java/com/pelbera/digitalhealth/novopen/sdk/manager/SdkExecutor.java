package com.pelbera.digitalhealth.novopen.sdk.manager;

import java.util.concurrent.Executor;

/**
 * The threads the SDK works on: the main thread for consumers, one for the model store and one
 * for the manager's storage actions.
 */
interface SdkExecutor {
    Executor getMainThreadExecutor();

    Executor getStoreExecutor();

    ActionExecutor getManagerExecutor();
}
