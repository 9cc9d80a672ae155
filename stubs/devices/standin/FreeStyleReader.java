// Stand-in for a FreeStyle Libre reader plugged into the phone's USB port (a device), played
// through Robolectric's USB shadows: a HID device with the reader's vendor and product ids,
// permission granted, and a connection (Connection, a shadow of UsbDeviceConnection named in
// robolectric.properties) whose transfers answer the handshake and the "sn", "arresult" and
// "history" commands from the values it is given: text in 64-byte reports (0x60, length, text),
// records in the layout the reader's converters parse, then "CMD OK" (or "CMD Fail!" for a command
// it does not know).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

public class FreeStyleReader {
  private static final int PACKET = 64;
  private static FreeStyleReader plugged;

  /** A reading: when, mg/dL, and for history its minutes since the sensor started. */
  public static class Reading {
    final Date time;
    final int mgdl;
    final int offset;

    public Reading(Date time, int mgdl, int offset) {
      this.time = time;
      this.mgdl = mgdl;
      this.offset = offset;
    }
  }

  private final String serial;
  private final List<Reading> results;
  private final List<Reading> history;
  private final ArrayDeque<byte[]> outgoing = new ArrayDeque<>();
  private UsbDevice device;

  public FreeStyleReader(String serial, List<Reading> results, List<Reading> history) {
    this.serial = serial;
    this.results = results;
    this.history = history;
  }

  /** Plugs the reader in. */
  public void plug() {
    UsbInterface hid = new UsbInterface(0, 0, "HID", UsbConstants.USB_CLASS_HID, 0, 0);
    hid.setEndpoints(new UsbEndpoint[] {
        new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, PACKET, 1),
        new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, PACKET, 1)});
    UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0, 50);
    configuration.setInterfaces(new UsbInterface[] {hid});
    device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1A61, 0x3650, 0, 0, 0, "Abbott", "FreeStyle Libre",
        "1.0", new UsbConfiguration[] {configuration}, serial, false, false, false, false, false)
        .build(new IUsbSerialReader.Stub() {
          @Override
          public String getSerial(String packageName) {
            return serial;
          }
        });
    shadowOf(manager()).addOrUpdateUsbDevice(device, true);
    plugged = this;
  }

  public void unplug() {
    shadowOf(manager()).removeUsbDevice(device);
    plugged = null;
  }

  private static UsbManager manager() {
    return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
  }

  /** What the phone wrote to the reader. */
  void receive(byte[] data, int length) {
    if (length > 2 && data[0] == 0x60 && data[2] == '$') {
      String command = new String(data, 3, length - 3, StandardCharsets.US_ASCII).replace("?\r\n", "");
      send(answer(command));
    } else if (length > 0) {
      send(new byte[] {0x0C, 1, data[0]});
    }
  }

  private String answer(String command) {
    StringBuilder text = new StringBuilder();
    switch (command) {
      case "sn":
        text.append(serial).append("\r\n");
        break;
      case "arresult":
        int id = 1;
        for (Reading r : results) {
          text.append(id++).append(",2,").append(when(r.time)).append(",0,0,0,0,").append(r.mgdl);
          text.append(",0".repeat(16)).append(",\"\",\"\",\"\",\"\",\"\",\"\"\r\n");
        }
        break;
      case "history":
        int n = 1;
        for (Reading r : history) {
          text.append(n++).append(",12,").append(when(r.time)).append(",0,0,0,0,0,").append(r.mgdl)
              .append(',').append(r.offset).append(",0\r\n");
        }
        break;
      default:
        return "CMD Fail!\r\n";
    }
    int sum = 0;
    for (char c : text.toString().toCharArray()) {
      sum += c;
    }
    return text + String.format(Locale.ROOT, "CKSM:%08X\r\nCMD OK\r\n", sum);
  }

  /** MM,DD,YY,hh,mm,ss */
  private static String when(Date time) {
    Calendar c = Calendar.getInstance();
    c.setTime(time);
    return String.format(Locale.ROOT, "%d,%d,%02d,%d,%d,%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
        c.get(Calendar.YEAR) % 100, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
  }

  private void send(String text) {
    byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
    for (int at = 0; at < bytes.length; at += PACKET - 2) {
      int n = Math.min(PACKET - 2, bytes.length - at);
      byte[] report = new byte[n + 2];
      report[0] = 0x60;
      report[1] = (byte) n;
      System.arraycopy(bytes, at, report, 2, n);
      outgoing.add(report);
    }
  }

  private void send(byte[] report) {
    outgoing.add(report);
  }

  /** The phone's connection to the plugged reader: OUT transfers reach it, IN transfers take what it sent. */
  @Implements(UsbDeviceConnection.class)
  public static class Connection extends ShadowUsbDeviceConnection {
    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
      FreeStyleReader reader = plugged;
      if (reader == null) {
        return -1;
      }
      if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
        reader.receive(buffer, length);
        return length;
      }
      byte[] report = reader.outgoing.poll();
      if (report == null) {
        return -1;
      }
      int n = Math.min(length, report.length);
      System.arraycopy(report, 0, buffer, 0, n);
      return n;
    }
  }
}
