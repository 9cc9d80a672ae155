package com.pelbera.digitalhealth.novopen.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * SdkModel and storage manager and dispatcher to perform actions over the SdkModel.
 */
public interface Manager {

    /**
     * Delete all SDK's internal storage and SdkModel.
     */
    void deleteAll();

    /**
     * Start listening for new NovoPen.
     * The desired behaviour of the request is described in the documentation of the {@link ScanFilter}.
     *
     * @param activity {@link Activity} which must be in foreground.
     * @param scanFilter the filter to apply to the scans
     */
    void startNfcScan(Activity activity, ScanFilter scanFilter);

    /**
     * Start listening for a new NovoPen.
     *
     * The desired behaviour of the request is described in the documentation of the {@link ScanFilter}.
     *
     * @param activity {@link Activity} which must be in foreground.
     * @param scanFilter the filter to apply to the scans.
     * @param config the configuration object, additional configuration that may apply to a specific scan.
     */
    void startNfcScan(Activity activity, ScanFilter scanFilter, Bundle config);

    /**
     * Stop listening for a new NovoPen.
     *
     * @param activity {@link Activity} which must be in foreground.
     */
    void stopNfcScan(Activity activity);

    /**
     * Reload registered NovoPens.
     */
    void reloadRegisteredNovoPens();


    /**
     * Save unregistered NovoPen.
     */
    void saveUnregisteredNovoPen();

    /**
     * Discard unregistered NovoPen if it is scanned.
     */
    void discardUnregisteredNovoPen();

    /**
     * Delete registered NovoPen with given systemId.
     *
     * @param systemId system id of the NovoPen to delete
     */
    void deleteRegisteredNovoPen(long systemId);


    /**
     * Subscribe as a data listener.
     *
     * @param consumer consumer that implements the {@link SdkModelConsumer} interface
     */
    void subscribe(SdkModelConsumer consumer);

    /**
     * Unsubscribe from being an SdkModel consumer.
     *
     * @param consumer consumer that implements the {@link SdkModelConsumer} interface
     */
    void unsubscribe(SdkModelConsumer consumer);

}
