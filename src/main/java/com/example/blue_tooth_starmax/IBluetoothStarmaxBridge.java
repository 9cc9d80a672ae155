/*
 * Callbacks the Starmax adapter uses to report connection state and the resting heart-rate value.
 */
package com.example.blue_tooth_starmax;

interface IBluetoothStarmaxBridge {
    void onDisconnected();
    void onConnected();
    void fetchMesureResult(int result);
}
