package com.pelbera.digitalhealth.novopen.sdk.manager;

import android.content.Context;

import com.pelbera.digitalhealth.novopen.sdk.Manager;

/**
 * Entry point of the SDK: the one {@link Manager} of the process. The first call sets up the
 * components with the application context; later calls get the same manager.
 */
public class ManagerFactory {

    private static Manager manager;

    public static synchronized Manager getManager(Context context) {
        if (manager == null) {
            ComponentManager.init(context);
            manager = new SdkManager();
        }
        return manager;
    }
}
