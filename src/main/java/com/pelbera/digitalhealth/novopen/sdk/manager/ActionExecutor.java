package com.pelbera.digitalhealth.novopen.sdk.manager;

import com.pelbera.digitalhealth.novopen.sdk.SdkModel;

/**
 * Runs a manager action, labelled for the model while it works.
 */
interface ActionExecutor {
    void execute(SdkModel.Action action, Runnable command);
}
