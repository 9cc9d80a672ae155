// Stand-in for the sinocare multi-criteria meter SDK, which is not served: only the members the
// app calls. It finds meters with Android's LE scan, connects over GATT and reads the blood-pressure
// notification the meter sends. Its licence check always refuses.
package com.sinocare.multicriteriasdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.sinocare.multicriteriasdk.auth.AuthStatusListener;
import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.bean.SnDataBp;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.utils.AuthStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MulticriteriaSDKManager {
    /** The meter's service and its notifying characteristic, which carries a reading as three big-endian 16-bit values: systolic, diastolic, heart rate. */
    public static final UUID BP_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID BP_MEASUREMENT = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, BluetoothGatt> connections = new HashMap<>();
    private static Application application;
    private static ScanCallback scanning;

    /** The licence check needs the maker's server: it always refuses. */
    public static void initAndAuthentication(Application app, AuthStatusListener listener) {
        application = app;
        listener.onAuthStatus(new AuthStatus(-1, "authentication refused: no licence server"));
    }

    /** Scans for the given seconds; every device found goes to the callback, then complete(). */
    public static void scanDevice(Application app, String name, boolean ble, int seconds, final ScanCallBack callBack) {
        application = app;
        stopScan();
        scanning = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                callBack.getData(result.getDevice(), result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                callBack.getScanResult(result.getDevice());
            }
        };
        final ScanCallback current = scanning;
        handler.postDelayed(() -> {
            if (scanning == current) {
                stopScan();
                callBack.complete();
            }
        }, seconds * 1000L);
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(current);
    }

    public static void stopScan() {
        if (scanning != null) {
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanning);
            scanning = null;
        }
    }

    public static void startConnect(List<SNDevice> devices, final SnCallBack callBack) {
        for (final SNDevice snDevice : devices) {
            if (connections.containsKey(snDevice.getMac())) {
                continue;
            }
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(snDevice.getMac());
            connections.put(snDevice.getMac(), device.connectGatt(application, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        callBack.onDeviceStateChange(snDevice, new BoothDeviceConnectState(2));
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        connections.remove(snDevice.getMac());
                        gatt.close();
                        callBack.onDeviceStateChange(snDevice, new BoothDeviceConnectState(0));
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    if (gatt.getService(BP_SERVICE) != null) {
                        gatt.setCharacteristicNotification(gatt.getService(BP_SERVICE).getCharacteristic(BP_MEASUREMENT), true);
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] v) {
                    if (BP_MEASUREMENT.equals(c.getUuid()) && v.length >= 6) {
                        callBack.onDataComing(snDevice, new DeviceDetectionData(new SnDataBp(
                                (v[0] & 0xff) << 8 | v[1] & 0xff, (v[2] & 0xff) << 8 | v[3] & 0xff, (v[4] & 0xff) << 8 | v[5] & 0xff)));
                    }
                }
            }));
        }
    }

    public static void disConectDevice(List<SNDevice> devices) {
        for (SNDevice device : devices) {
            BluetoothGatt gatt = connections.remove(device.getMac());
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }
    }

    public static void finishAll() {
        stopScan();
        for (BluetoothGatt gatt : connections.values()) {
            gatt.disconnect();
            gatt.close();
        }
        connections.clear();
    }
}
