/*
 * Runs one blood-pressure session over Bluetooth LE, from scan to parsed result. startScan takes
 * the first device whose name starts with the prefix, reports it and connects to it. The GATT
 * callback then discovers the service, enables notifications through the CCCD, marks the link
 * connected, reports that, and writes the start command. Notified frames go through parse to the
 * listener. scanCallback, gatt and connected are shared between these steps. A scan or GATT
 * callback that is no longer the current one is ignored, and release resets the link state.
 */
package com.torratro.bluetoothmaibobo.iknetbluetoothlibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torratro.bluetoothmaibobo.iknetbluetoothlibrary.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Finds a blood-pressure meter over Bluetooth LE (a name starting with "BP"), connects, starts a
 * measurement and turns the meter's notifications into listener calls.
 *
 * The meter has service FFF0; the phone writes commands to FFF2 (0x01 start, 0x02 stop) and the
 * meter notifies frames on FFF1: 0xA0 hi lo (cuff pressure while measuring), 0xA1 percent
 * (battery), 0xA2 sysHi sysLo diaHi diaLo rate (result), 0xA3 code (measurement error).
 */
public class BluetoothManager {
    /**
     * These are 16-bit UUIDs inside the Bluetooth base UUID. 2902 is the standard Client
     * Characteristic Configuration descriptor.
     */
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final String NAME_PREFIX = "BP";
    public static final byte CMD_START = 0x01;
    public static final byte CMD_STOP = 0x02;
    /**
     * Milliseconds a scan runs before it ends with whatever it found.
     */
    private static final long SCAN_PERIOD = 10000;
    private static final String TAG = "BluetoothManager";

    /**
     * The listener must be set before startScan, because every path calls it directly.
     * onFoundFinish comes from a scan result or the main-thread timeout; the other calls come from
     * GATT callbacks or parse.
     */
    public interface OnBTMeasureListener {
        void onRunning(String running);

        void onPower(String power);

        void onMeasureResult(MeasurementResult result);

        void onMeasureError();

        void onFoundFinish(List<BluetoothDevice> deviceList);

        void onDisconnected(BluetoothDevice device);

        void onConnected(boolean isConnected, BluetoothDevice device);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBTMeasureListener listener;
    /**
     * Identifies the current scan. Callbacks compare against it, so a scan that was stopped or
     * replaced does nothing.
     */
    private ScanCallback scanCallback;
    private BluetoothGatt gatt;
    /**
     * True only after notifications are enabled, so write refuses to send before setup ends.
     */
    private boolean connected;

    public BluetoothManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(OnBTMeasureListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Scans until a meter is found or the period ends; either way onFoundFinish tells what was found. */
    public void startScan() {
        // Any earlier scan is stopped first. Only one scan runs, and the earlier scan's timeout no
        // longer matches scanCallback.
        stopScan();
        final List<BluetoothDevice> found = new ArrayList<>();
        final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                String name = device.getName();
                // Results from an old scan, unnamed devices and devices without the prefix are
                // skipped.
                if (scanCallback != this || name == null || !name.startsWith(NAME_PREFIX)) {
                    return;
                }
                found.add(device);
                // Stopping clears scanCallback, so the pending timeout sees a mismatch and does
                // not report a second time.
                stopScan();
                listener.onFoundFinish(found);
                connect(device);
            }
        };
        scanCallback = callback;
        handler.postDelayed(() -> {
            // This runs only if the scan is still current, meaning no meter was found and no newer
            // scan started; found is then empty.
            if (scanCallback == callback) {
                stopScan();
                listener.onFoundFinish(found);
            }
        }, SCAN_PERIOD);
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(callback);
    }

    public void stopScan() {
        if (scanCallback != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Stopping the scanner is skipped when the adapter is off, but the callback is cleared
            // in either case.
            if (adapter.isEnabled()) {
                adapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
            scanCallback = null;
        }
    }

    private void connect(final BluetoothDevice device) {
        // autoConnect false asks for a direct connection now rather than waiting for the device to
        // appear.
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // Events from a GATT that was released or replaced are ignored.
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // This is read before release clears it. A drop after setup counts as a
                    // disconnect, and a drop before setup counts as a failed connection.
                    boolean wasConnected = connected;
                    release();
                    if (wasConnected) {
                        listener.onDisconnected(device);
                    } else {
                        listener.onConnected(false, device);
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                BluetoothGattService service = g.getService(SERVICE);
                // A device without the service is dropped. The disconnect then reports
                // onConnected(false) through onConnectionStateChange.
                if (service == null) {
                    g.disconnect();
                    return;
                }
                BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
                g.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD);
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // Notifications arrive only after this descriptor write completes, and setup
                // continues in onDescriptorWrite.
                g.writeDescriptor(cccd);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                // Setup is done: connected lets write send, and the meter is told to start
                // measuring.
                connected = true;
                listener.onConnected(true, device);
                write(CMD_START);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                // Only frames notified on FFF1 are parsed.
                if (NOTIFY.equals(c.getUuid())) {
                    parse(value);
                }
            }
        });
    }

    /** Sends a command to the connected meter. */
    public boolean write(byte command) {
        // Before setup ends, or after release, nothing is sent. The false result makes
        // restartMeasure scan again.
        if (!connected) {
            return false;
        }
        BluetoothGattCharacteristic c = gatt.getService(SERVICE).getCharacteristic(WRITE);
        c.setValue(new byte[] {command});
        // True means the write was started, not that the meter received it.
        return gatt.writeCharacteristic(c);
    }

    /** Turns one frame from the meter into a listener call; frames it does not know are dropped. */
    public void parse(byte[] frame) {
        if (LogUtil.debug) {
            Log.d(TAG, "frame " + java.util.Arrays.toString(frame));
        }
        // Frames shorter than two bytes carry no payload and are dropped.
        if (frame == null || frame.length < 2) {
            return;
        }
        // Masking turns the type byte into 0..255 so it matches case labels such as 0xA0; the raw
        // signed byte would be negative.
        switch (frame[0] & 0xff) {
            case 0xA0:
                // For example, A0 00 96 gives onRunning("150").
                if (frame.length >= 3) {
                    listener.onRunning(String.valueOf(u16(frame, 1)));
                }
                break;
            case 0xA1:
                // For example, A1 64 gives onPower("100").
                listener.onPower(String.valueOf(frame[1] & 0xff));
                break;
            case 0xA2:
                // For example, A2 00 78 00 50 48 gives 120 systolic, 80 diastolic and a rate of
                // 72.
                if (frame.length >= 6) {
                    listener.onMeasureResult(new MeasurementResult(u16(frame, 1), u16(frame, 3), frame[5] & 0xff));
                }
                break;
            case 0xA3:
                // The code byte is not passed on; the listener only learns that an error occurred.
                listener.onMeasureError();
                break;
            default:
                break;
        }
    }

    /**
     * Big-endian, high byte first: 00 96 gives 150.
     */
    private static int u16(byte[] b, int i) {
        return (b[i] & 0xff) << 8 | b[i + 1] & 0xff;
    }

    /** Ends the link without reporting it. */
    public void disconnect() {
        // The link is kept before release clears gatt. The callback for this drop then no longer
        // matches gatt, so the listener gets no call.
        BluetoothGatt link = gatt;
        release();
        if (link != null) {
            link.disconnect();
            link.close();
        }
    }

    private void release() {
        if (gatt != null) {
            gatt.close();
        }
        // A null gatt makes any later callback from the old link be ignored.
        gatt = null;
        connected = false;
    }
}
