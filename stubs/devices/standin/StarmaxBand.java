// Stand-in for a heart-rate band (a device): it advertises under its name and answers the band
// SDK's heart-rate command with its resting heart rate, which can change between reads.
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import java.util.UUID;

public class StarmaxBand extends BleDevice {
  public int restingHeartRate;

  public StarmaxBand(String name, String address, int restingHeartRate) {
    super(name, address, BluetoothLe.SERVICE,
        BluetoothLe.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothLe.WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
    this.restingHeartRate = restingHeartRate;
  }

  @Override
  protected void onWrite(UUID characteristic, byte[] value) {
    if (value.length > 0 && value[0] == 0x01) {
      notify(BluetoothLe.NOTIFY, new byte[] {0x01, (byte) restingHeartRate});
    }
  }
}
