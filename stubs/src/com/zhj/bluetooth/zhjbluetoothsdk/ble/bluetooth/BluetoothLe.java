// Stand-in for the band SDK zhjbluetoothsdk, which is not served: only the members the app calls.
// It finds bands with Android's LE scan, connects over GATT and asks the band for its resting heart
// rate (write 0x01 to FFF2; the band notifies 0x01 and the rate on FFF1).
package com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhj.bluetooth.zhjbluetoothsdk.ble.BleCallbackWrapper;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.zhj.bluetooth.zhjbluetoothsdk.bean.HealthHeartRate;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.zhj.bluetooth.zhjbluetoothsdk.util.SPHelper;

import java.util.UUID;

public class BluetoothLe {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private static BluetoothLe instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private int scanPeriod = 10000;
    private ScanCallback scanning;
    private OnLeConnectListener connectListener;
    private BluetoothGatt gatt;
    private String address;
    private OnLeWriteCharacteristicListener pendingWrite;

    public static BluetoothLe getDefault() {
        if (instance == null) {
            instance = new BluetoothLe();
        }
        return instance;
    }

    public void init(Context context, BleCallbackWrapper callback) {
        this.context = context.getApplicationContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        callback.complete(adapter != null && adapter.isEnabled() ? 1 : 0, null);
    }

    public BluetoothLe setScanPeriod(int millis) {
        scanPeriod = millis;
        return this;
    }

    public BluetoothLe setReportDelay(int millis) {
        return this;
    }

    /** Reports each band found; when the period ends with none found the scan fails. */
    public void startScan(Context context, final OnLeScanListener listener) {
        stopScan();
        final boolean[] found = new boolean[1];
        final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                found[0] = true;
                listener.onScanResult(result.getDevice(), result.getRssi(),
                        new ScanRecord(result.getScanRecord() == null ? null : result.getScanRecord().getBytes()));
            }
        };
        scanning = callback;
        handler.postDelayed(() -> {
            if (scanning != callback) {
                return;
            }
            stopScan();
            if (found[0]) {
                listener.onScanCompleted();
            } else {
                listener.onScanFailed(new ScanBleException("no device found"));
            }
        }, scanPeriod);
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(callback);
    }

    public void stopScan() {
        if (scanning != null) {
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanning);
            scanning = null;
        }
    }

    public void setOnConnectListener(OnLeConnectListener listener) {
        connectListener = listener;
    }

    public void startConnect(String address) {
        this.address = address;
        disconnect();
        if (connectListener != null) {
            connectListener.onDeviceConnecting();
        }
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (connectListener != null) {
                        connectListener.onDeviceConnected();
                    }
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    g.close();
                    gatt = null;
                    if (connectListener != null) {
                        connectListener.onDeviceDisconnected();
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                BluetoothGattService service = g.getService(SERVICE);
                if (service != null) {
                    g.setCharacteristicNotification(service.getCharacteristic(NOTIFY), true);
                }
                if (connectListener != null) {
                    connectListener.onServicesDiscovered(g);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                OnLeWriteCharacteristicListener listener = pendingWrite;
                if (listener != null && NOTIFY.equals(c.getUuid()) && value.length >= 2 && value[0] == 0x01) {
                    pendingWrite = null;
                    listener.onSuccess(new HandlerBleDataResult(new HealthHeartRate(value[1] & 0xff)));
                }
            }
        });
    }

    /** Sends a command to the connected band; its answer reaches the listener. */
    public void write(byte[] command, OnLeWriteCharacteristicListener listener) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
        if (service == null) {
            listener.onFailed(new WriteBleException("not connected"));
            return;
        }
        pendingWrite = listener;
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE);
        characteristic.setValue(command);
        if (!gatt.writeCharacteristic(characteristic)) {
            pendingWrite = null;
            listener.onFailed(new WriteBleException("write failed"));
        }
    }

    /** Ends the link without reporting it. */
    public void disconnect() {
        BluetoothGatt link = gatt;
        gatt = null;
        if (link != null) {
            link.disconnect();
            link.close();
        }
    }

    public void close() {
        disconnect();
    }

    public void destroy() {
        stopScan();
        connectListener = null;
        pendingWrite = null;
    }

    /** Forgets the bound band and ends the link. */
    public void unBind(Context context) {
        SPHelper.saveBLEDevice(context, null);
        address = null;
        disconnect();
    }

    /** Connects again to the last band, unless it was unbound. */
    public void reconnect(Context context) {
        if (address != null) {
            startConnect(address);
        }
    }

    public void setScanFaildCount(int count) {
    }

    public void clearDeviceCache() {
    }
}
