// Stand-in for a Bluetooth LE device near the phone, played through Robolectric's Bluetooth
// shadows: it advertises its name (a scan result the phone's LE scans find), accepts a GATT
// connection with its services, sees what the phone writes, notifies values and can drop the link.
// Each device stand-in builds on it with the values it is given.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;

public class BleDevice {
  public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  protected final Handler handler = new Handler(Looper.getMainLooper());
  public final String name;
  public final String address;
  public final BluetoothDevice device;
  protected final BluetoothGattService service;
  protected BluetoothGatt gatt;
  private BluetoothGattCallback phone;

  /** A device with one service whose characteristics are given as {uuid, properties} pairs. */
  public BleDevice(String name, String address, UUID serviceUuid, Object... characteristics) {
    this.name = name;
    this.address = address;
    device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    shadowOf(device).setName(name);
    service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    for (int i = 0; i < characteristics.length; i += 2) {
      BluetoothGattCharacteristic c = new BluetoothGattCharacteristic((UUID) characteristics[i],
          (Integer) characteristics[i + 1], BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
      c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
      service.addCharacteristic(c);
    }
    shadowOf(device).setGattConnectionInterceptor(this::accept);
  }

  /** Turns the phone's Bluetooth (LE) on or off. */
  public static void bluetooth(boolean on) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
  }

  /** Starts advertising: the phone's LE scans find it from now on, at this signal strength. */
  public void advertise(int rssi) {
    ByteArrayOutputStream ad = new ByteArrayOutputStream();
    byte[] n = name.getBytes(StandardCharsets.UTF_8);
    ad.write(n.length + 1);
    ad.write(0x09);
    ad.write(n, 0, n.length);
    ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), rssi,
        SystemClock.elapsedRealtimeNanos());
    shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
  }

  private void accept(BluetoothGatt gatt) {
    this.gatt = gatt;
    shadowOf(gatt).addDiscoverableService(service);
    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
      if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
        shadowOf(gatt).allowCharacteristicNotification(c);
      }
    }
    phone = shadowOf(gatt).getGattCallback();
    shadowOf(gatt).setGattCallback(new Forwarding(phone));
    handler.postDelayed(() -> {
      shadowOf(gatt).notifyConnection(address);
      onConnected();
    }, 100);
  }

  /** Called once the phone is connected. */
  protected void onConnected() {
  }

  /** Called with what the phone wrote to a characteristic. */
  protected void onWrite(UUID characteristic, byte[] value) {
  }

  /** Sends a notification of a characteristic to the connected phone. */
  public void notify(UUID characteristic, byte[] value) {
    if (gatt == null || !shadowOf(gatt).isConnected()) {
      return;
    }
    BluetoothGattCharacteristic c = service.getCharacteristic(characteristic);
    c.setValue(value);
    phone.onCharacteristicChanged(gatt, c, value);
  }

  /** The link is lost. */
  public void drop() {
    if (gatt != null && shadowOf(gatt).isConnected()) {
      shadowOf(gatt).notifyDisconnection(address);
    }
  }

  /** Hands the phone's callback all it gets, and shows the device what the phone writes. */
  private class Forwarding extends BluetoothGattCallback {
    private final BluetoothGattCallback to;

    Forwarding(BluetoothGattCallback to) {
      this.to = to;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
      to.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
      to.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
      to.onCharacteristicRead(g, c, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
      to.onCharacteristicWrite(g, c, status);
      byte[] value = c.getValue();
      handler.post(() -> onWrite(c.getUuid(), value));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
      to.onDescriptorWrite(g, d, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
      to.onMtuChanged(g, mtu, status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
      to.onReadRemoteRssi(g, rssi, status);
    }
  }
}
