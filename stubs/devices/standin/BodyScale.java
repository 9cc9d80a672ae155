// Stand-in for a BLE body scale (a device): it advertises as "IXDELIX" and, a second after the
// phone connects (someone steps on), notifies the weights it is given while settling, then the
// settled weight with its impedance (0: none measured), in the frames the native stand-in reads
// (stubs/native/scaleSdkJni.c). It keeps the commands the phone writes.
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BodyScale extends BleDevice {
  public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
  public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
  public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

  public double[] settling;
  public double weight;
  public int impedance;
  public final List<byte[]> commands = new ArrayList<>();

  public BodyScale(String address, double[] settling, double weight, int impedance) {
    super("IXDELIX", address, SERVICE,
        NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
    this.settling = settling;
    this.weight = weight;
    this.impedance = impedance;
  }

  @Override
  protected void onConnected() {
    long at = 1000;
    for (double w : settling) {
      byte[] frame = {1, (byte) (hundredths(w) >> 8), (byte) hundredths(w)};
      handler.postDelayed(() -> notify(NOTIFY, frame), at);
      at += 300;
    }
    byte[] end = {2, (byte) (hundredths(weight) >> 8), (byte) hundredths(weight), (byte) (impedance >> 8), (byte) impedance};
    handler.postDelayed(() -> notify(NOTIFY, end), at);
  }

  @Override
  protected void onWrite(UUID characteristic, byte[] value) {
    commands.add(value);
  }

  private static int hundredths(double kg) {
    return (int) Math.round(kg * 100);
  }
}
