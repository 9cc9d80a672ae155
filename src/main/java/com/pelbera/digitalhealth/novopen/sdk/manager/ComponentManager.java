/*
 * Holds the SDK's shared components in one process-wide instance: the application context, the
 * SdkExecutor, and a factory for NfcAdapter, IsoDep and NovoPenSession objects. init or bootstrap
 * must run first. Every static accessor calls checkState and throws IllegalStateException until a
 * context has been stored. After that, each accessor either reads the instance fields or delegates
 * to the factory.
 */
package com.pelbera.digitalhealth.novopen.sdk.manager;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.pelbera.digitalhealth.novopen.sdk.nfc.NovoPenSession;

/**
 * Service Locator pattern responsible for constructing various components and services.
 *
 * Important: Must have been initialized with {@link #init(Context)} before being used. Failing to
 * do so will result in an exception.
 */
class ComponentManager {

    static final ComponentManager INSTANCE = new ComponentManager();

    /**
     * Seam for creating NFC objects. bootstrap accepts any implementation, so a replacement
     * factory can stand in for the platform calls made by ComponentFactoryImpl.
     */
    interface ComponentFactory {
        NfcAdapter getNfcAdapter(Context context);
        NovoPenSession createNovoPenSession(IsoDep isoDep);
        IsoDep getIsoDepFromTag(Tag tag);
    }

    private ComponentFactory componentFactory;
    private SdkExecutor sdkExecutor;
    private Context applicationContext;

    /**
     * A second call throws because applicationContext is already set. bootstrap has no such check
     * and simply overwrites all three fields.
     */
    static synchronized void init(Context context) {
        if (INSTANCE.applicationContext != null) {
            throw new IllegalStateException("component manager already initialized. ");
        }
        bootstrap(context, SdkExecutorImpl.INSTANCE, new ComponentFactoryImpl());
    }

    /**
     * All three arguments are checked before any field is written, so a rejected call leaves the
     * earlier state untouched.
     */
    static synchronized void bootstrap(Context applicationContext, SdkExecutor sdkExecutor, ComponentFactory componentFactory) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        if (sdkExecutor == null) {
            throw new IllegalArgumentException("sdkExecutor can not be null");
        }
        if (componentFactory == null) {
            throw new IllegalArgumentException("componentFactory can not be null");
        }
        // Only the application context is kept, so an Activity passed in is not retained beyond
        // this call.
        INSTANCE.applicationContext = applicationContext.getApplicationContext();
        INSTANCE.sdkExecutor = sdkExecutor;
        INSTANCE.componentFactory = componentFactory;
    }

    private ComponentManager() {

    }

    static Context getApplicationContext() {
        checkState();
        return INSTANCE.applicationContext;
    }

    static NfcAdapter getNfcAdapter() {
        checkState();
        return INSTANCE.componentFactory.getNfcAdapter(INSTANCE.applicationContext);
    }

    static NovoPenSession createNovoPenSession(IsoDep isoDep) {
        checkState();
        return INSTANCE.componentFactory.createNovoPenSession(isoDep);
    }


    static IsoDep getIsoDepFromTag(Tag tag) {
        checkState();
        return INSTANCE.componentFactory.getIsoDepFromTag(tag);
    }

    static SdkExecutor getSdkExecutor() {
        checkState();
        return INSTANCE.sdkExecutor;
    }

    /**
     * Testing applicationContext alone is enough, since bootstrap assigns the executor and factory
     * in the same validated step.
     */
    static void checkState() {
        if (INSTANCE.applicationContext == null) {
            throw new IllegalStateException("ComponentManager has not been properly initialized, please ensure to call " +
                    "init once during application lifecycle");
        }
    }

    private static class ComponentFactoryImpl implements ComponentFactory {

        @Override
        public NfcAdapter getNfcAdapter(Context context) {
            // Returns null on devices without NFC hardware, and getNfcAdapter hands that null back
            // to its caller unchanged.
            return NfcAdapter.getDefaultAdapter(context);
        }

        @Override
        public NovoPenSession createNovoPenSession(IsoDep isoDep) {
            return NovoPenSession.newSession(isoDep);
        }

        @Override
        public IsoDep getIsoDepFromTag(Tag tag) {
            return IsoDep.get(tag);
        }
    }
}
