/*
 * Drives a Starmax band through the BluetoothLe SDK: find a device, connect to it, and read its
 * resting heart rate. startMeasure calls init, and a completion code of 1 starts a scan. The first
 * reported device is stored, the scan stops, and a connection starts with connectListener. When
 * services are discovered, the device is saved and getCurrentRate sends the silent heart value to
 * the bridge. Disconnects and failed connects notify the bridge and call reconnect. Call
 * setBleListener, and attachToActivity for the scan-failure notice, before startMeasure, because
 * events without a listener are dropped.
 */
package com.example.blue_tooth_starmax;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import com.zhj.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.zhj.bluetooth.zhjbluetoothsdk.bean.HealthHeartRate;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.BleCallbackWrapper;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeConnectListener;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeScanListener;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ConnBleException;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanResult;
import com.zhj.bluetooth.zhjbluetoothsdk.util.LogUtil;
import com.zhj.bluetooth.zhjbluetoothsdk.util.SPHelper;

import java.util.List;

class BluetoothStarmaxAdapter {
    /**
     * Built on the first getDefaultAdapter call; later calls keep the first context and ignore
     * their argument.
     */
    private static BluetoothStarmaxAdapter adapter;
    /**
     * Set from each scan result and persisted with SPHelper once services are discovered.
     */
    private BLEDevice connectDevice;

    public static BluetoothStarmaxAdapter getDefaultAdapter(Context context) {
        if (adapter == null)
            adapter = new BluetoothStarmaxAdapter(context);
        return adapter;
    }

    private Context context;
    private BluetoothLe mBluetoothLe;
    /**
     * Every use is null-checked, so results or state changes that arrive before setBleListener are
     * silently skipped.
     */
    private IBluetoothStarmaxBridge bleCallback;

    public void startMeasure() {
        init();
    }

    public void setBleListener(IBluetoothStarmaxBridge bleCallback) {
        this.bleCallback = bleCallback;
    }

    /**
     * Used only in onScanFailed to post onDisconnected to the UI thread; if it was never attached,
     * that notice is not sent.
     */
    private Activity activity;
    public void attachToActivity(Activity activity){
        this.activity = activity;
    }
    private BluetoothStarmaxAdapter(Context context) {
        this.context = context;
    }

    /**
     * mBluetoothLe stays null until this runs, which is why unBind and close check it; scanning
     * starts only from complete with code 1.
     */
    private void init() {
        mBluetoothLe = BluetoothLe.getDefault();
        mBluetoothLe.init(context,
                new BleCallbackWrapper() {
                    @Override
                    public void setSuccess() {
                    }

                    @Override
                    public void complete(int code, Object result) {
                        super.complete(code, result);
                        if (code == 1) {
                            startScanBle();//开始扫描
                        } else {
                            LogUtil.d("SDK不能使用");
                        }
                    }
                });

    }

    // 调用获取静息心率接口
    public void getCurrentRate(){
        // Called only from onServicesDiscovered, so it runs after a connection. result.data is
        // cast to HealthHeartRate, and a failed read gives no callback at all.
        BleSdkWrapper.getHeartRate(new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(HandlerBleDataResult result) {
                HealthHeartRate data =  (HealthHeartRate)result.data;
                if (bleCallback == null)return;
                bleCallback.fetchMesureResult(data.getSilentHeart());

            }
            @Override
            public void onFailed(WriteBleException e) { }
        });
    }


    public void unBind() {
        if (mBluetoothLe != null){
            Log.i("BluetoothStarmaxAdapter", "Unbind band" );
            mBluetoothLe.unBind(this.context);
        }
    }

    /**
     * Tears down in order: stop scan, disconnect, close, then destroy. Nothing happens if init
     * never ran.
     */
    public void close(){
        if (mBluetoothLe != null){
            mBluetoothLe.stopScan();
            mBluetoothLe.disconnect();
            mBluetoothLe.close();
            mBluetoothLe.destroy();
        }
    }

    private void startScanBle() {
        mBluetoothLe.setScanPeriod(20000)
                .setReportDelay(0)
                .startScan(context, new OnLeScanListener() {
                    @Override
                    public void onScanResult(BluetoothDevice device, int mRssi, ScanRecord scanRecord) {
                        // Takes the device from the callback with no name or address filter. The
                        // connect listener is registered before the scan stops and the connect
                        // starts, so connect events reach connectListener.
                        BLEDevice bleDevice = new BLEDevice();
                        bleDevice.mDeviceAddress = device.getAddress();
                        bleDevice.mDeviceName = device.getName();
                        bleDevice.mRssi = mRssi;
                        connectDevice = bleDevice;
                        mBluetoothLe.setOnConnectListener(connectListener);
                        mBluetoothLe.stopScan();
                        mBluetoothLe.startConnect(bleDevice.mDeviceAddress);
                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> batchScanResults) {
                        Log.i("BluetoothStarmaxAdapter", "扫描到设备：" + batchScanResults.toString());
                    }

                    @Override
                    public void onScanCompleted() {
                        mBluetoothLe.stopScan();
                    }

                    @Override
                    public void onScanFailed(ScanBleException e) {
                        Log.e("BluetoothStarmaxAdapter", "扫描错误：" + e.toString());
                        // Reuses the completion handling to stop scanning, then reports the
                        // failure as a disconnect on the UI thread.
                        onScanCompleted();
                        mBluetoothLe.stopScan();
                        if (bleCallback == null || activity == null)return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bleCallback.onDisconnected();
                            }
                        });
                    }
                });
    }

    /**
     * Turns SDK connection events into bridge calls. Both the disconnect and connect-failure paths
     * retry through BluetoothLe.getDefault().reconnect.
     */
    private OnLeConnectListener connectListener = new OnLeConnectListener() {
        @Override
        public void onDeviceConnected() {
            if (bleCallback != null) bleCallback.onConnected();
        }

        @Override
        public void onDeviceDisconnected() {
            if (bleCallback != null) bleCallback.onDisconnected();
            BluetoothLe.getDefault().reconnect(context);// 断开后重试连接
        }

        @Override
        public void onDeviceConnecting() {
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt) {
            // Resets the scan failure count and clears the device cache before saving the
            // connected device and requesting the heart rate.
            BluetoothLe.getDefault().setScanFaildCount(0);
            BluetoothLe.getDefault().clearDeviceCache();
            SPHelper.saveBLEDevice(context, connectDevice);
            getCurrentRate();
        }

        @Override
        public void onDeviceConnectFail(ConnBleException exception) {
            if (bleCallback != null) bleCallback.onDisconnected();
            BluetoothLe.getDefault().reconnect(context);// 连接失败，重试连接
        }
    };
}
