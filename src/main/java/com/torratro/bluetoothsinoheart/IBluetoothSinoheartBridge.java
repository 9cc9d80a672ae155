/*
 * Callback contract the adapter uses to report connection changes and measurement data.
 */
package com.torratro.bluetoothsinoheart;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;

interface IBluetoothSinoheartBridge {

    void onConnected();

    void onDisconnected();

    void fetchMeasureResult(DeviceDetectionData data);

}
