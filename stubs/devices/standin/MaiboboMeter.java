// Stand-in for a maibobo blood-pressure meter (a device): it advertises under its name, and when
// the phone writes "start" it reports its battery, the cuff pressures it is given while inflating,
// then its result (or, when given an error code, that error), in the frames the library reads.
// "stop" ends a measurement under way.
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import com.torratro.bluetoothmaibobo.iknetbluetoothlibrary.BluetoothManager;
import java.util.UUID;

public class MaiboboMeter extends BleDevice {
  private final int[] pressures;
  private final int systolic;
  private final int diastolic;
  private final int heartRate;
  private final int battery;
  public int errorCode;

  public MaiboboMeter(String name, String address, int[] pressures, int systolic, int diastolic, int heartRate, int battery) {
    super(name, address, BluetoothManager.SERVICE,
        BluetoothManager.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothManager.WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
    this.pressures = pressures;
    this.systolic = systolic;
    this.diastolic = diastolic;
    this.heartRate = heartRate;
    this.battery = battery;
  }

  @Override
  protected void onWrite(UUID characteristic, byte[] value) {
    handler.removeCallbacksAndMessages(null);
    if (value[0] != BluetoothManager.CMD_START) {
      return;
    }
    notify(BluetoothManager.NOTIFY, new byte[] {(byte) 0xA1, (byte) battery});
    long at = 300;
    for (int p : pressures) {
      byte[] frame = {(byte) 0xA0, (byte) (p >> 8), (byte) p};
      handler.postDelayed(() -> notify(BluetoothManager.NOTIFY, frame), at);
      at += 300;
    }
    byte[] end = errorCode != 0 ? new byte[] {(byte) 0xA3, (byte) errorCode}
        : new byte[] {(byte) 0xA2, (byte) (systolic >> 8), (byte) systolic, (byte) (diastolic >> 8), (byte) diastolic, (byte) heartRate};
    handler.postDelayed(() -> notify(BluetoothManager.NOTIFY, end), at);
  }
}
