package com.welvedex.patient.example;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.BleDevice;
import standin.MaiboboMeter;
import standin.SinoheartMeter;
import standin.StarmaxBand;

/**
 * The program's start, run by examples/run.sh: a phone under Robolectric starts App and
 * MainActivity, and Dart's part is played from the steps given in -Dcalls (a JSON file or text):
 * {"channel": .., "method": .., "args": ..} sends a method call; {"idle": ms} lets time pass;
 * {"sinoheartMeter": {name, address, systolic, diastolic, heartRate}} switches a meter on near the
 * phone; {"band": {name, address, heartRate}} switches a band on, or sets its rate;
 * {"maiboboMeter": {name, address, pressures, systolic, diastolic, heartRate, battery[, errorCode]}}
 * switches a maibobo meter on; {"drop": address} loses the link to a device; {"bluetooth": false} turns the phone's Bluetooth
 * off (it starts on).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  @Test
  public void run() throws Exception {
    String input = System.getProperty("calls", "[]");
    Path file = Path.of(input);
    JsonArray steps = JsonParser.parseString(Files.isRegularFile(file) ? Files.readString(file) : input).getAsJsonArray();
    BleDevice.bluetooth(true);
    Dart dart = new Dart(System.out);
    Map<String, BleDevice> devices = new HashMap<>();
    for (JsonElement element : steps) {
      JsonObject step = element.getAsJsonObject();
      if (step.has("channel")) {
        dart.call(step.get("channel").getAsString(), step.get("method").getAsString(),
            Dart.fromJson(step.get("args")));
      } else if (step.has("idle")) {
        dart.idle(step.get("idle").getAsLong());
      } else if (step.has("sinoheartMeter")) {
        JsonObject m = step.getAsJsonObject("sinoheartMeter");
        SinoheartMeter meter = new SinoheartMeter(m.get("name").getAsString(), m.get("address").getAsString(),
            m.get("systolic").getAsInt(), m.get("diastolic").getAsInt(), m.get("heartRate").getAsInt());
        devices.put(meter.address, meter);
        meter.advertise(-60);
        System.out.println("meter " + meter.name + " " + meter.address + " switched on");
      } else if (step.has("band")) {
        JsonObject b = step.getAsJsonObject("band");
        StarmaxBand band = (StarmaxBand) devices.get(b.get("address").getAsString());
        if (band == null) {
          band = new StarmaxBand(b.get("name").getAsString(), b.get("address").getAsString(), b.get("heartRate").getAsInt());
          devices.put(band.address, band);
          band.advertise(-55);
          System.out.println("band " + band.name + " " + band.address + " switched on");
        }
        band.restingHeartRate = b.get("heartRate").getAsInt();
        System.out.println("band's resting heart rate is " + band.restingHeartRate);
      } else if (step.has("maiboboMeter")) {
        JsonObject m = step.getAsJsonObject("maiboboMeter");
        int[] pressures = new Gson().fromJson(m.get("pressures"), int[].class);
        MaiboboMeter meter = new MaiboboMeter(m.get("name").getAsString(), m.get("address").getAsString(), pressures,
            m.get("systolic").getAsInt(), m.get("diastolic").getAsInt(), m.get("heartRate").getAsInt(), m.get("battery").getAsInt());
        meter.errorCode = m.has("errorCode") ? m.get("errorCode").getAsInt() : 0;
        devices.put(meter.address, meter);
        meter.advertise(-60);
        System.out.println("meter " + meter.name + " " + meter.address + " switched on");
      } else if (step.has("bluetooth")) {
        BleDevice.bluetooth(step.get("bluetooth").getAsBoolean());
        System.out.println("phone's Bluetooth " + (step.get("bluetooth").getAsBoolean() ? "on" : "off"));
      } else if (step.has("drop")) {
        devices.get(step.get("drop").getAsString()).drop();
        System.out.println("link to " + step.get("drop").getAsString() + " lost");
      }
      dart.printLog();
    }
  }
}
