/*
 * Drives Bluetooth LE scales through one shared instance. The constructor sets up BleManager and a
 * MessageHandler. scan and connect check their input and post messages to that handler, and
 * createDevice builds the ScaleDevice for the connected DeviceType, with proxies that route its
 * values, errors and outgoing data back here. State changes are posted to the handler as message
 * 3. register or getInstance(Application) must run first, because getInstance() only returns the
 * stored instance, which is null until then.
 */
package com.ixdelix.bleoperator.api;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Message;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.api.beans.UserInfo;
import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.connect.callback.BluetoothInfoCallback;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.fastble.callback.BleCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleDataCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleWriteCallback;
import com.ixdelix.bleoperator.connect.fastble.data.BleDevice;
import com.ixdelix.bleoperator.connect.fastble.scan.BleScanRule;
import com.ixdelix.bleoperator.connect.fastble.scan.BleScanRuleBuilder;
import com.ixdelix.bleoperator.connect.fastble.BleManager;
import com.ixdelix.bleoperator.connect.uuid.DeviceUuidConfig;
import com.ixdelix.bleoperator.device.ScaleDevice;
import com.ixdelix.bleoperator.device.ixdelix.AioScaleMeasure;
import com.ixdelix.bleoperator.device.ixdelix.Bl8ScaleMeasure;
import com.ixdelix.bleoperator.device.ixdelix.BlScaleDevice;
import com.ixdelix.bleoperator.device.callback.SendCallback;
import com.ixdelix.bleoperator.device.callback.MeasureErrorCallback;
import com.ixdelix.bleoperator.device.callback.MeasureValueCallback;
import com.ixdelix.bleoperator.device.food.FoodScaleDevice;
import com.ixdelix.bleoperator.device.tf.TfScaleDevice;
import com.ixdelix.bleoperator.util.DebugLog;

import java.util.ArrayList;

public class MeasureManager {
    private final String tag = "MeasureManager";
    /**
     * Stays null until register or getInstance(Application) creates it.
     */
    private static MeasureManager instance = null;

    /**
     * Type of the device built last by createDevice; starts as the ordinary scale type.
     */
    private DeviceType deviceType = DeviceType.Device_Bl_Scale_NAIO;
    ScaleDevice device;

    BluetoothInfoCallback stateCallback = null;
    MeasureValueCallback valueCallback = null;
    MeasureErrorCallback errorCallback = null;
    boolean isScanning;
    boolean isConnected;
    boolean scanStopped;
    boolean disconnecting;
    boolean isMeasuring;

    ArrayList<DeviceType> deviceTypes;
    ArrayList<BluetoothDeviceBean> searchDeviceList = new ArrayList<>();
    /**
     * Kept so that a device built later by createDevice gets the same user data; starts as 0, 0,
     * 0.
     */
    private UserInfo userInfo = new UserInfo(0, 0, 0);

    /**
     * Address of the last accepted connect request; resetState empties it again.
     */
    String address = "";
    BluetoothDeviceBean deviceBean = null;

    private final int STATE_SCAN = 2;
    private final int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;

    int rssiThreshold = -90;

    int scanCount = 0;
    int connectCount = 0;
    int reconnectCount = 0;
    /**
     * Measurement timeout in milliseconds, set by measureTimeOut; 15 s by default.
     */
    int measureTimeoutMs = 15 * 1000;
    /**
     * Milliseconds the handler waits before release, close or cleanup messages; connectAddress
     * sets it to 0, and createDevice sets it to 500 for every type but the TF scale.
     */
    private int delayMs = 0;
    boolean timeoutEnabled = true;

    BleDevice bleData = null;

    /**
     * These callback objects are built once with this instance and reused for every scan and
     * connection.
     */
    BleCallback peerDataCallback = new PeerDataCallback(this);
    BleCallback serialNumberCallback = new SerialNumberCallback(this);
    BleDataCallback dataCallback = new SubscribeCallback(this);
    private SendCallback sendCallback = new DeviceSendCallback(this);
    BleWriteCallback writeCallback = new WriteCallback(this);
    MessageHandler handler;

    private MeasureManager(Application application) {
        DebugLog.log(tag, "创建蓝牙管理对象");
        // BleManager gets the application before any other call; the connect timeout is 10 s, with
        // one reconnect.
        BleManager.getInstance().init(application);
        BleManager.getInstance().enableLog(true)
                .setConnectOverTime(10000L)
                .setReConnectCount(1);
        handler = new MessageHandler(this);
    }

    public static MeasureManager getInstance(Application application) {
        // Creates the instance on first use only; the application passed on later calls is
        // ignored.
        if (instance == null) {
            instance = new MeasureManager(application);
        }
        return instance;
    }

    /**
     * Same lazy creation as getInstance(Application), for callers that don't need the instance
     * back.
     */
    public static void register(Application application) {
        if (instance == null) {
            instance = new MeasureManager(application);
        }
    }

    public static MeasureManager getInstance() {
        return instance;
    }

    public int init() {
		/*
		  @return 0:成功,
		         1:蓝牙未开启s,
		         2:手机不支持蓝牙4.0
		*/
        if (BleManager.getInstance().isSupportBle()) {
            if (BleManager.getInstance().isBlueEnable()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * The user's answer comes back to the activity under request code 10001.
     */
    public void open(Activity activity) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, 10001);
    }

    public void open(Activity activity, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public void scan(ArrayList<DeviceType> types, int timeoutSec) {
        // When Bluetooth is off, isBluetoothEnabled has already posted Ble_Disable, so the method
        // just returns.
        if (!isBluetoothEnabled()) return;
        // A null or empty type list ends the scan at once by reporting Ble_Search_Finshed.
        if (types == null || types.size() == 0) {
            sendMessage(3, BleDeviceState.Ble_Search_Finshed);
            DebugLog.log(tag, "搜索项目错误");
            return;
        }
        scanStopped = false;
        deviceTypes = types;

        StringBuilder sb = new StringBuilder();
        String[] names = new String[deviceTypes.size()];
        sb.append("命令:搜索设备类型--");
        // Builds a numbered log line, one "index.name" entry per chosen type.
        for (int i = 0; i < deviceTypes.size(); i++) {
            names[i] = DeviceUuidConfig.nameForType(deviceTypes.get(i));
            switch (deviceTypes.get(i)) {
                case Device_Bl_Scale_NAIO:
                    sb.append((i + 1) + ".禾木普通秤 ");
                    break;
                case Device_Bl_Scale_AIO:
                    sb.append((i + 1) + ".禾木一体秤 ");
                    break;
                case Device_Bl_Scale_NAIO8:
                    sb.append((i + 1) + ".禾木八电秤 ");
                    break;
                case Device_Bl_Scale_FOOD:
                    sb.append((i + 1) + ".禾木食物秤 ");
                    break;
                case Device_Bl_Scale_TF:
                    sb.append((i + 1) + ".同方体脂秤 ");
                    break;
            }
        }

        DebugLog.log(tag, sb.toString() + ",时间" + timeoutSec + "s");
        // A running scan is cancelled before the rule is replaced and a new scan starts.
        if (isScanning) BleManager.getInstance().cancelScan();
        BleScanRule scanRule = new BleScanRuleBuilder()
                .setScanTimeOut(timeoutSec * 1000).build();
        BleManager.getInstance().initScanRule(scanRule);
        BleManager.getInstance().scan(new ScanCallback(this));
    }

    public void stopScan() {
        if (!isBluetoothEnabled()) return;
        DebugLog.log(tag, "命令:主动停止搜索");
        // The flag is set before cancelScan runs.
        scanStopped = true;
        BleManager.getInstance().cancelScan();
    }

    public void setUserInfo(int sex, int age, int height) {
        // Stored for devices built later and pushed at once to any existing device; age and height
        // are cast to short.
        userInfo = new UserInfo(sex, age, height);
        if (device != null) {
            device.setUserInfo2(sex, (short) age, (short) height);
        }
    }

    public void measureTimeOut(int timeout, boolean enable) {
        // Seconds to milliseconds, with zero or negative meaning 0: 15 gives 15000, -1 gives 0.
        this.measureTimeoutMs = timeout <= 0 ? 0 : timeout * 1000;
        this.timeoutEnabled = enable;
    }

    public synchronized void connect(BluetoothDeviceBean bean) {
        // The counters and the disconnecting flag are reset even when Bluetooth turns out to be
        // off.
        connectCount = 0;
        reconnectCount = 0;
        disconnecting = false;
        if (!isBluetoothEnabled()) return;
        // Delay before the connect message: 200 ms, or 1000 ms when a running scan has just been
        // cancelled.
        int sleepTime = 200;
        if (isScanning) {
            BleManager.getInstance().cancelScan();
            sleepTime = 1000;
        }

        // Accepts only a non-null bean whose trimmed address has 17 characters, the length of the
        // colon form of a Bluetooth address; anything else reports Ble_Connect_Faile.
        if (bean == null || bean.getAddress() == null || bean.getAddress().trim().length() != 17) {
            DebugLog.log(tag, "error bean format");
            sendMessage(3, BleDeviceState.Ble_Connect_Faile);
            return;
        }
        address = bean.getAddress();
        DebugLog.log(tag, "命令:主动连接");
        // Does not connect here, but hands the address to the handler as message 9 after sleepTime
        // ms.
        sendMessageDelayed(9, bean.getAddress(), sleepTime);
    }

    void handleState(BleDeviceState state) {
        // Any state other than success drops a pending message 6.
        if(state != BleDeviceState.Ble_Connect_Success){
            removeMessage(6);
        }
        // While a disconnect is pending, a success, start or failure state triggers the release
        // instead of being reported; other states are still posted as message 3.
        if (disconnecting && (
                state == BleDeviceState.Ble_Connect_Success ||
                        state == BleDeviceState.Ble_Connect_Starting ||
                        state == BleDeviceState.Ble_Connect_Faile)) {
            releaseDeviceDelayed();
        } else {
            sendMessage(3, state);
        }
    }

    synchronized void connectAddress(String address) {
        // Reset so that, until createDevice raises it, a release runs without delay.
        delayMs = 0;
        if (!isBluetoothEnabled()) return;
        // For an address BleManager already holds, it reports success, rebuilds the device for
        // deviceBean's type and posts deviceBean as message 5, with no new connect.
        if (BleManager.getInstance().isConnected(address)) {
            DebugLog.log(tag, "重复连接");
            handleState(BleDeviceState.Ble_Connect_Success);
            createDevice(deviceBean.getType());
            sendMessage(5, deviceBean);
            return;
        }
        BleManager.getInstance().connect(address, new ConnectCallback(this));
    }

    public synchronized void disconnect() {
        DebugLog.log(tag, "命令:主动断开--延时" + delayMs + "ms");
        // Set even when not connected, so handleState turns a connection that finishes later into
        // a release.
        disconnecting = true;
        if (!isConnected) return;
        releaseDeviceDelayed();
    }

    /**
     * Detaches the device's callbacks first, so the device no longer forwards readings or errors.
     * It then drops every pending handler message and posts message 1 after delayMs.
     */
    final void releaseDeviceDelayed() {
        if (device != null) {
            device.setErrorCallback((MeasureErrorCallback) null);
            device.setValueCallback((MeasureValueCallback) null);
        }
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, delayMs);
    }

    public void setStateCallback(BluetoothInfoCallback callback) {
        this.stateCallback = callback;
    }

    public void setValueCallback(MeasureValueCallback callback) {
        this.valueCallback = callback;
    }

    public void setErrorCallback(MeasureErrorCallback callback) {
        this.errorCallback = callback;
    }

    /**
     * Posts a message without payload; nothing is posted when there is no handler.
     */
    void sendDelayedWhat(int what, int delay) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * Unlike sendMessage, this logs when the handler is missing.
     */
    final void sendMessageDelayed(int what, Object content, int delay) {
        Message msg = new Message();
        msg.obj = content;
        msg.what = what;
        if (handler != null) {
            handler.sendMessageDelayed(msg, delay);
        } else {
            DebugLog.log(tag, "mHandler == null");
        }
    }

    void sendMessage(int what, Object content) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = content;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    void removeMessage(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    void createDevice(DeviceType type) {
        deviceType = type;
        // The previous device is released and dropped before the new one is built.
        if (device != null) {
            device.release();
            device = null;
        }
        switch (deviceType) {
            case Device_Bl_Scale_NAIO:
                delayMs = 500;
                DebugLog.log("连接设备类型", "禾木普通设备");
                device = new BlScaleDevice();
                break;
            case Device_Bl_Scale_AIO:
                delayMs = 500;
                DebugLog.log("连接设备类型", "禾木普通设备");
                device = new AioScaleMeasure();
                break;
            case Device_Bl_Scale_NAIO8:
                delayMs = 500;
                DebugLog.log("连接设备类型", "禾木8电极设备");
                device = new Bl8ScaleMeasure();
                break;
            case Device_Bl_Scale_FOOD:
                delayMs = 500;
                DebugLog.log("连接设备类型", "禾木食物秤");
                device = new FoodScaleDevice();
                break;
            // Sets no delay, so delayMs keeps its current value, which is 0 after connectAddress.
            case Device_Bl_Scale_TF:
                DebugLog.log("连接设备类型", "同方设备");
                device = new TfScaleDevice();
                break;
        }

        // Each new device gets the stored user data, proxies that forward to this manager, and the
        // shared send callback.
        device.setUserInfo2(userInfo.sex, (short) userInfo.age, (short) userInfo.stature);
        device.setValueCallback(new ValueCallbackProxy(this));
        device.setErrorCallback(new ErrorCallbackProxy(this));
        device.setSendCallback(sendCallback);
    }

    public ArrayList<BluetoothDeviceBean> getSearchDeviceList() {
        // Returns the live list, not a copy; without BLE support it returns an empty list and
        // posts Ble_Not_Support.
        if (isBluetoothSupported()) {
            return searchDeviceList;
        } else {
            return new ArrayList<>();
        }
    }

    public void close() {
        // Posts message 7 after delayMs, so the delay of the last device type also applies to
        // closing.
        sendDelayedWhat(7, delayMs);
    }

    final boolean isBluetoothSupported() {
        if (!BleManager.getInstance().isSupportBle()) {
            // Besides returning false, reports the missing support as message 3.
            sendMessage(3, BleDeviceState.Ble_Not_Support);
            return false;
        } else {
            return true;
        }
    }

    private boolean isBluetoothEnabled() {
        if (!BleManager.getInstance().isBlueEnable()) {
            // Besides returning false, reports the disabled adapter as message 3.
            sendMessage(3, BleDeviceState.Ble_Disable);
            return false;
        } else {
            return true;
        }
    }

    public void enableLog(boolean enable) {
        if (enable) {
            DebugLog.enable();
            BleManager.getInstance().enableLog(true);
        } else {
            DebugLog.disable();
            BleManager.getInstance().enableLog(false);
        }
    }

    public String getVersion() {
        return "1.8.3.1";
    }

    final void disposeDevice() {
        // Released and nulled, so repeated calls do nothing.
        if (device != null) {
            device.release();
            device = null;
        }
    }

    /**
     * The link is gone: no connection, no measurement, no device; bleData stays for the release.
     */
    final void resetState() {
        isConnected = false;
        isMeasuring = false;
        address = "";
        disposeDevice();
    }

    public void deleteSrc() {
        // Marks a disconnect, then clears pending messages and all app callbacks so nothing more
        // is reported, then posts message 8 after delayMs.
        disconnecting = true;
        handler.removeCallbacksAndMessages(null);
        stateCallback = null;
        valueCallback = null;
        errorCallback = null;
        sendDelayedWhat(8, delayMs);
    }


}
