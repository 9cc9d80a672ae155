/*
 * Drives Android's LE scanner and GATT client behind callback interfaces. scan collects each
 * advertising device once until the rule's timeout or cancelScan. connect opens a Link per MAC,
 * and notify, read, write and setMtu act on that link's characteristics once it counts as
 * connected, which is only after service discovery succeeds. Each Link is its own GATT callback
 * and posts Android's callbacks to the main-looper handler; connection-state and discovery
 * callbacks there first check that the link is still the one stored for its MAC, so a replaced or
 * closed link is ignored. init must come first, since context and adapter stay null until it runs
 * and every scan or connect fails before then.
 */
package com.ixdelix.bleoperator.connect.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ixdelix.bleoperator.connect.fastble.callback.BleCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleDataCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleGattCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleMtuChangedCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleScanCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleWriteCallback;
import com.ixdelix.bleoperator.connect.fastble.data.BleDevice;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.connect.fastble.exception.OtherException;
import com.ixdelix.bleoperator.connect.fastble.exception.TimeoutException;
import com.ixdelix.bleoperator.connect.fastble.scan.BleScanRule;
import com.ixdelix.bleoperator.connect.fastble.scan.BleScanRuleBuilder;
import com.ixdelix.bleoperator.connect.fastble.utils.BleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The BLE engine over Android's LE scanner and GATT: one scan at a time, one link a MAC. Every
 * callback comes on the main looper.
 */
public class BleManager {
    /**
     * The client configuration descriptor that notify writes with ENABLE_NOTIFICATION_VALUE to
     * switch a characteristic's notifications on.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The scan timeout, the connect timeouts and every Link callback are posted through this one
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanRule scanRule = new BleScanRuleBuilder().build();
    /**
     * Milliseconds a connect may take before it fails with TimeoutException; each retry arms it
     * again in full.
     */
    private long connectOverTime = 10000;
    /**
     * Defaults to 0, so a link that drops while connecting fails at once.
     */
    private int reConnectCount;

    private ScanCallback scanner;
    private BleScanCallback scanCallback;
    /**
     * Holds one entry per address for the running scan; cleared when the next scan starts.
     */
    private final List<BleDevice> scanResults = new ArrayList<>();
    /**
     * Kept as one instance so that cancelScan can remove exactly this pending timeout.
     */
    private final Runnable scanTimeout = this::cancelScan;
    /**
     * One link per MAC; connect replaces and closes any earlier link for the same address.
     */
    private final Map<String, Link> links = new HashMap<>();

    BleManager() {
    }

    public static BleManager getInstance() {
        return FastBleHolder.instance;
    }

    public void init(Application application) {
        context = application;
        // The adapter is fetched only when the LE feature is present; otherwise it stays null and
        // isBlueEnable answers false.
        if (isSupportBle()) {
            bluetoothAdapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
    }

    public BleManager enableLog(boolean enable) {
        BleLog.enableLog = enable;
        return this;
    }

    public BleManager setConnectOverTime(long ms) {
        connectOverTime = ms;
        return this;
    }

    /** How often a link that fails while connecting is tried again before the failure is reported. */
    public BleManager setReConnectCount(int count) {
        reConnectCount = count;
        return this;
    }

    public boolean isSupportBle() {
        // False until init has set the context.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void initScanRule(BleScanRule rule) {
        scanRule = rule;
    }

    /**
     * Starts a scan that ends after the rule's timeout or at cancelScan, with the devices found. A
     * scan while one runs, or with Bluetooth off, does not start.
     */
    public void scan(BleScanCallback callback) {
        // No scanner is available when Bluetooth is off or no adapter was found.
        BluetoothLeScanner leScanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        // A non-null scanner means a scan is running; the second caller hears onScanStarted(false)
        // and the running scan goes on.
        if (leScanner == null || scanner != null) {
            BleLog.warn("scan not started");
            callback.onScanStarted(false);
            return;
        }
        scanCallback = callback;
        scanResults.clear();
        scanner = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Results still arriving for a scanner that was cancelled or replaced are dropped.
                if (scanner != this) return;
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), result.getTimestampNanos());
                // onLeScan hears every advertisement, repeats included, while onScanning hears
                // each address once: a device seen three times gives three onLeScan calls and one
                // onScanning.
                scanCallback.onLeScan(device);
                for (BleDevice known : scanResults) {
                    if (known.getDeviceAddress().equals(device.getDeviceAddress())) return;
                }
                scanResults.add(device);
                scanCallback.onScanning(device);
            }
        };
        // The start is reported and the timeout armed before the scanner runs, so results never
        // reach a callback that has not heard onScanStarted.
        callback.onScanStarted(true);
        handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        leScanner.startScan(scanner);
    }

    public void cancelScan() {
        // Returns at once when no scan runs, so a late timeout or a second cancel does nothing.
        if (scanner == null) return;
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner leScanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (leScanner != null) leScanner.stopScan(scanner);
        // The scan is marked ended before the callback runs, so onScanFinished may start a new
        // scan; it gets a copy, which the next scan's clear leaves untouched.
        scanner = null;
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        callback.onScanFinished(new ArrayList<>(scanResults));
    }

    public boolean isConnected(String mac) {
        Link link = links.get(mac);
        return link != null && link.connected;
    }

    public void connect(String mac, BleGattCallback callback) {
        if (!isBlueEnable()) {
            // Uses the default adapter here because the stored adapter can be null when Bluetooth
            // is unsupported.
            callback.onConnectFail(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)), new OtherException("Bluetooth not enable!"));
            return;
        }
        // The old link leaves the map before it closes, so its callbacks still queued fail their
        // current() check; its callback is not told.
        Link old = links.remove(mac);
        if (old != null) old.close();
        Link link = new Link(new BleDevice(bluetoothAdapter.getRemoteDevice(mac)), callback);
        links.put(mac, link);
        // onStartConnect always comes before any result of the attempt.
        callback.onStartConnect();
        link.open();
    }

    public void notify(BleDevice device, String service, String characteristic, BleDataCallback callback) {
        Link link = links.get(device.getDeviceAddress());
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, characteristic);
        if (c == null) {
            callback.onNotifyFailure(new OtherException("This device not connected or characteristic not found!"));
            return;
        }
        BluetoothGattDescriptor cccd = c.getDescriptor(CCCD);
        // The callback is registered before the descriptor write so onDescriptorWrite can find it,
        // and removed again if any step fails at once; success is reported only later through
        // onDescriptorWrite.
        link.notifyCallbacks.put(c.getUuid(), callback);
        if (!link.gatt.setCharacteristicNotification(c, true) || cccd == null
                || !cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) || !link.gatt.writeDescriptor(cccd)) {
            link.notifyCallbacks.remove(c.getUuid());
            callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail"));
        }
    }

    public void read(BleDevice device, String service, String characteristic, BleCallback callback) {
        Link link = links.get(device.getDeviceAddress());
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, characteristic);
        if (c == null) {
            callback.onReadFailure(new OtherException("This device not connected or characteristic not found!"));
            return;
        }
        // Registered before the read so the answer in onCharacteristicRead finds it; a second read
        // of the same characteristic before the answer replaces this callback.
        link.readCallbacks.put(c.getUuid(), callback);
        if (!link.gatt.readCharacteristic(c)) {
            link.readCallbacks.remove(c.getUuid());
            callback.onReadFailure(new OtherException("gatt readCharacteristic fail"));
        }
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        // Unlike read and notify, a null device is accepted here and reported as a write failure.
        Link link = device == null ? null : links.get(device.getDeviceAddress());
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, characteristic);
        if (c == null || data == null) {
            callback.onWriteFailure(new OtherException("This device not connected, characteristic not found or no data!"));
            return;
        }
        link.writeCallbacks.put(c.getUuid(), callback);
        // The bytes are set on the characteristic first, since writeCharacteristic sends the value
        // it holds.
        c.setValue(data);
        if (!link.gatt.writeCharacteristic(c)) {
            link.writeCallbacks.remove(c.getUuid());
            callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
        }
    }

    /** Asks for the largest MTU. */
    public void setMtu(BleDevice device, BleMtuChangedCallback callback) {
        Link link = links.get(device.getDeviceAddress());
        // The link must have finished service discovery, not only exist.
        if (link == null || !link.connected) {
            callback.onSetMTUFailure(new OtherException("This device not connected!"));
            return;
        }
        // Only one MTU request is tracked; a second before the answer replaces the first callback.
        link.mtuCallback = callback;
        if (!link.gatt.requestMtu(512)) {
            link.mtuCallback = null;
            callback.onSetMTUFailure(new OtherException("gatt requestMtu fail"));
        }
    }

    /** The phone drops the link; its callback hears of it as an active disconnect. */
    public void disconnect(BleDevice device) {
        // Unknown or null devices are ignored silently.
        Link link = device == null ? null : links.get(device.getDeviceAddress());
        if (link != null) link.disconnect();
    }

    /** Forgets a device's link without telling its callback. */
    public void removeDevice(BleDevice device) {
        // Closing cancels the connect timeout and the GATT, and because the link left the map
        // first, its later callbacks are dropped.
        Link link = links.remove(device.getDeviceAddress());
        if (link != null) link.close();
    }

    public void disconnectAllDevice() {
        // Iterates a copy because disconnect of a link still connecting removes it from links.
        for (Link link : new ArrayList<>(links.values())) link.disconnect();
    }

    /** Closes every link without telling their callbacks. */
    public void destroy() {
        // Clearing the map after closing makes any callbacks still queued fail their current()
        // check.
        for (Link link : links.values()) link.close();
        links.clear();
    }

    /** One GATT link; Android's callbacks are moved to the main looper. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleDataCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleCallback> readCallbacks = new HashMap<>();
        final Map<UUID, BleWriteCallback> writeCallbacks = new HashMap<>();
        BleMtuChangedCallback mtuCallback;
        BluetoothGatt gatt;
        boolean connected;
        /**
         * Set when the phone asks for the disconnect, and passed to onDisConnected to tell it from
         * a drop by the device.
         */
        boolean active;
        /**
         * Counts reconnects made while connecting, compared with reConnectCount.
         */
        int retries;
        /**
         * Runs fail only if the link is still current, so a timeout left from a replaced link does
         * nothing.
         */
        final Runnable timeout = () -> fail(new TimeoutException());

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        /**
         * Identity test: a newer link for the same MAC makes this one stale.
         */
        boolean current() {
            return links.get(device.getDeviceAddress()) == this;
        }

        void open() {
            // Connects without auto-connect; the timeout is armed first and is cleared only by
            // discovery success, close or failure.
            handler.postDelayed(timeout, connectOverTime);
            gatt = device.getDevice().connectGatt(context, false, this);
        }

        void close() {
            handler.removeCallbacks(timeout);
            if (gatt != null) gatt.close();
        }

        /**
         * When connected, the link stays until the disconnected callback reports it; while still
         * connecting, it is dropped and closed at once and its callback hears nothing.
         */
        void disconnect() {
            active = true;
            if (connected) {
                gatt.disconnect();
            } else {
                links.remove(device.getDeviceAddress());
                close();
            }
        }

        void fail(BleException exception) {
            if (!current()) return;
            links.remove(device.getDeviceAddress());
            // The GATT is disconnected before it is closed so an attempt in progress is ended too.
            if (gatt != null) gatt.disconnect();
            close();
            callback.onConnectFail(device, exception);
        }

        BluetoothGattCharacteristic characteristic(String service, String characteristic) {
            // Nothing is looked up before discovery has succeeded, so every characteristic request
            // fails until then.
            BluetoothGattService s = connected ? gatt.getService(UUID.fromString(service)) : null;
            return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                // A GATT from an earlier attempt, replaced by a retry's open, is ignored here.
                if (!current() || g != gatt) return;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A link counts as connected only after discovery succeeds, so reaching
                    // STATE_CONNECTED alone reports nothing.
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A drop after connecting ends the link with onDisConnected; a drop while
                    // connecting is retried, e.g. with reConnectCount 2 the third drop calls fail.
                    if (connected) {
                        links.remove(device.getDeviceAddress());
                        close();
                        callback.onDisConnected(active, device, g, status);
                    } else if (retries < reConnectCount) {
                        retries++;
                        BleLog.info("reconnect " + device.getDeviceAddress() + ", try " + retries);
                        close();
                        open();
                    } else {
                        fail(new OtherException("connect failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (!current()) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new OtherException("GATT discover services exception occurred!"));
                    return;
                }
                // The timeout is cancelled only once services are found, so a slow discovery still
                // counts against connectOverTime.
                handler.removeCallbacks(timeout);
                connected = true;
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                // The callback is found by characteristic UUID; a descriptor write nobody asked
                // for through notify is ignored.
                BleDataCallback c = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
                if (c == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) c.onNotifySuccess();
                else c.onNotifyFailure(new OtherException("gatt writeDescriptor status " + status));
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            handler.post(() -> {
                BleDataCallback callback = notifyCallbacks.get(c.getUuid());
                if (callback != null) callback.onCharacteristicChanged(value);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // The value is taken on the calling thread before posting, so a later use of the same
            // characteristic object cannot change what is reported.
            byte[] value = c.getValue();
            handler.post(() -> {
                BleCallback callback = readCallbacks.remove(c.getUuid());
                if (callback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) callback.onReadSuccess(value);
                else callback.onReadFailure(new OtherException("gatt read status " + status));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            handler.post(() -> {
                BleWriteCallback callback = writeCallbacks.remove(c.getUuid());
                if (callback == null) return;
                // The two counts are always 1, since each write is sent as one piece.
                if (status == BluetoothGatt.GATT_SUCCESS) callback.onWriteSuccess(1, 1, value);
                else callback.onWriteFailure(new OtherException("gatt write status " + status));
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                BleMtuChangedCallback callback = mtuCallback;
                // The callback is cleared before it runs, so it may ask for a new MTU from inside
                // its own handler.
                mtuCallback = null;
                if (callback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    device.setMtu(mtu);
                    callback.onMtuChanged(mtu);
                } else {
                    callback.onSetMTUFailure(new OtherException("gatt requestMtu status " + status));
                }
            });
        }
    }
}
