/*
 * Wraps the Sinocare multicriteria SDK as a process-wide singleton whose construction initializes
 * and authenticates the SDK. startMeasure scans for a device whose name contains "ClinkBlood",
 * stops scanning, connects to it, and forwards connection changes and detection data to the
 * registered bridge listener. The first connected state after each startMeasure arms a 30-second
 * timer that reports a disconnect unless data has arrived. setBleListener must be called before
 * events occur, or they are dropped. releaseSrc tears the session down and cancels the timer.
 */
package com.torratro.bluetoothsinoheart;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;
import com.sinocare.multicriteriasdk.ScanCallBack;
import com.sinocare.multicriteriasdk.SnCallBack;
import com.sinocare.multicriteriasdk.auth.AuthStatusListener;
import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.utils.AuthStatus;
import com.sinocare.multicriteriasdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class BluetoothSinoheartAdapter {
    private static final String TAG = "BluetoothSinoheartAdapter";
    /**
     * Receiver for all events; every use is null-checked, so events before setBleListener are
     * silently dropped.
     */
    private IBluetoothSinoheartBridge bleCallback;
    /**
     * Device list handed to both the SDK connect and disconnect calls.
     */
    private List<SNDevice> list = new ArrayList<>();
    /**
     * Stays null until a scan match; releaseSrc uses it to decide whether SDK teardown is needed.
     */
    private SNDevice device;
    private Timer timer;
    private Application application;
    /**
     * Set by onDataComing and read by the timeout task; nothing sets it back to false.
     */
    private boolean successDataCallback = false;
    /**
     * Lets only the first connected state after startMeasure arm the timeout, so reconnects do not
     * start more timers.
     */
    private boolean firstInConnected = true;

    private static BluetoothSinoheartAdapter adapter;

    /**
     * Reached only through getDefaultAdapter, so SDK init and authentication run once; the auth
     * result is only logged.
     */
    private BluetoothSinoheartAdapter(Application application) {
        this.application = application;
        MulticriteriaSDKManager.initAndAuthentication(application, new AuthStatusListener() {
            @Override
            public void onAuthStatus(AuthStatus authStatus) {
                Log.d("sinoheartPlugin", authStatus.getMsg() + authStatus.getCode());
            }
        });
    }


    /**
     * Lazily creates the instance; the application argument matters only on the first call and is
     * ignored afterwards.
     */
    public static BluetoothSinoheartAdapter getDefaultAdapter(Application application) {
        if (adapter == null) {
            adapter = new BluetoothSinoheartAdapter(application);
        }
        return adapter;
    }

    public void startMeasure() {
        // Reset before scanning so the next connection arms a fresh timeout.
        firstInConnected = true;
        scan();
    }

    public void setBleListener(IBluetoothSinoheartBridge bleCallback) {
        this.bleCallback = bleCallback;
    }

    /**
     * SDK scan stop, disconnect and finishAll run only once a device has been found, while the
     * timer is cancelled either way.
     */
    public void releaseSrc() {
        if (device != null) {
            MulticriteriaSDKManager.stopScan();
            MulticriteriaSDKManager.disConectDevice(list);
            MulticriteriaSDKManager.finishAll();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Schedules a one-shot task 30 * 1000 ms = 30 s ahead and replaces the timer field, so
     * releaseSrc cancels only the latest timer.
     */
    private void timeoutHandler() {
        LogUtils.d(TAG, "getScanResult: measure time out");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!successDataCallback) {
                    if (bleCallback != null) {
                        bleCallback.onDisconnected();
                    }
                }
                // Cancels this TimerTask itself, not the Timer, so the task never runs again.
                cancel();
            }
        }, 30 * 1000);
    }

    private void scan() {
        // Only getScanResult acts on results; getData and complete do nothing.
        MulticriteriaSDKManager.scanDevice(application, "", true, 100, new ScanCallBack() {
            @Override
            public void getData(BluetoothDevice bluetoothDevice, byte[] bytes) {

            }

            @Override
            public void getScanResult(BluetoothDevice devices) {
                LogUtils.d(TAG, "getScanResult: " + devices.getName());
                // Only a device whose name contains "ClinkBlood" is accepted.
                if (devices != null && devices.getName() != null&&devices.getName().contains("ClinkBlood")) {
                    // Scanning stops at the first match so later results do not start a second
                    // connection.
                    MulticriteriaSDKManager.stopScan();
                    device = new SNDevice(7, devices.getAddress());
                    // list holds only this scan's device, so startConnect and disConectDevice
                    // act on it alone.
                    list.clear();
                    list.add(device);
                    startConnect(list);
                }
            }

            @Override
            public void complete() {
            }
        });
        LogUtils.d("查找经典蓝牙", "开始扫描");
    }

    private void startConnect(List<SNDevice> list) {
        MulticriteriaSDKManager.startConnect(list, new SnCallBack() {
            @Override
            public void onDataComing(SNDevice snDevice, final DeviceDetectionData deviceDetectionData) {
                // Marks that data arrived, which stops the pending timeout from reporting a
                // disconnect.
                successDataCallback = true;
                LogUtils.d(TAG, "onDataComing: ------snDevice---" + snDevice.toString());
                LogUtils.d(TAG, "onDataComing: -----data----" + deviceDetectionData.toString());
                final String resultstr = snDevice.getDesc() + "收到数据：(" + deviceDetectionData.toString() + ")";

                if (null != bleCallback) {
                    bleCallback.fetchMeasureResult(deviceDetectionData);
                }
            }

            @Override
            public void onDeviceStateChange(SNDevice snDevice, BoothDeviceConnectState boothDeviceConnectState) {
                LogUtils.d(TAG, "onDeviceStateChange: --snDevice--" + snDevice.toString() + "BoothDeviceConnectState: " + boothDeviceConnectState.getmState());
                // 2: connected, 0: disconnected, 4..11: states without measurement data
                switch (boothDeviceConnectState.getmState()) {
                    case 2:
                        if (null != bleCallback) {
                            bleCallback.onConnected();

                            // The timeout is armed only when a listener is set and this is the
                            // first connection since startMeasure.
                            if (firstInConnected) {
                                firstInConnected = false;
                                timeoutHandler();
                            }
                        }
                        LogUtils.d(TAG, "connected");
                        break;
                    case 0:
                        if (null != bleCallback) {
                            bleCallback.onDisconnected();
                        }
                        LogUtils.d(TAG, "lost connection");
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        LogUtils.d(TAG, "DEVICE_STATE_NO_DATA");
                        break;
                }
            }
        });
    }
}
