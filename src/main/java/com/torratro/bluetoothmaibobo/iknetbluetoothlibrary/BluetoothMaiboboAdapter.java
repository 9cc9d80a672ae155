package com.torratro.bluetoothmaibobo.iknetbluetoothlibrary;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * What the plugin drives: Bluetooth set up, a measurement started, stopped or restarted, and
 * everything released.
 */
public class BluetoothMaiboboAdapter {
    private final BluetoothManager manager;

    public BluetoothMaiboboAdapter(Context context) {
        manager = new BluetoothManager(context);
    }

    /** Asks for Bluetooth to be switched on if it is off. */
    public void setBluetooth(Context context) {
        android.bluetooth.BluetoothManager bluetooth =
                (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetooth == null ? null : bluetooth.getAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public void startMeasureAffair(BluetoothManager.OnBTMeasureListener listener) {
        manager.setListener(listener);
        manager.startScan();
    }

    public void stopMeasure() {
        manager.write(BluetoothManager.CMD_STOP);
    }

    public void stopBluetoothAffiar() {
        manager.stopScan();
        manager.disconnect();
    }

    /** Measures again on the meter still connected, or looks for one again. */
    public void restartMeasure(BluetoothManager.OnBTMeasureListener listener) {
        manager.setListener(listener);
        if (!manager.write(BluetoothManager.CMD_START)) {
            manager.startScan();
        }
    }
}
