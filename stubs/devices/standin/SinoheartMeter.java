// Stand-in for a sinocare blood-pressure meter (a device): it advertises under its name and, a
// moment after the phone connects, notifies the reading it is given, in the layout the SDK's
// stand-in reads (systolic, diastolic, heart rate: big-endian 16-bit values).
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;

public class SinoheartMeter extends BleDevice {
  private final int systolic;
  private final int diastolic;
  private final int heartRate;

  public SinoheartMeter(String name, String address, int systolic, int diastolic, int heartRate) {
    super(name, address, MulticriteriaSDKManager.BP_SERVICE,
        MulticriteriaSDKManager.BP_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    this.systolic = systolic;
    this.diastolic = diastolic;
    this.heartRate = heartRate;
  }

  @Override
  protected void onConnected() {
    handler.postDelayed(() -> notify(MulticriteriaSDKManager.BP_MEASUREMENT, new byte[] {
        (byte) (systolic >> 8), (byte) systolic, (byte) (diastolic >> 8), (byte) diastolic,
        (byte) (heartRate >> 8), (byte) heartRate}), 1500);
  }
}
