/*
 * Checks the FreeStyle Libre USB path from Dart's "ht_device" channel: connecting, reading the
 * serial and raw commands, and reading all data into JSON, which closes the token. Two more tests
 * feed packet text straight into the result and history converters. They check that records are
 * split across packets, filtered by type, ordered and converted.
 */
package com.welvedex.htdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvedex.htdevice.usb.freestylelibre.FreeStyleLibreDeviceDataType;
import com.welvedex.htdevice.usb.freestylelibre.FreeStyleLibreHistoryConverter;
import com.welvedex.htdevice.usb.freestylelibre.FreeStyleLibreResultConverter;
import com.welvedex.htdevice.usb.freestylelibre.SugarData;
import com.welvedex.patient.example.Dart;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.FreeStyleReader;

@RunWith(RobolectricTestRunner.class)
public class HtdeviceTest {
  /**
   * Parses in the default time zone, which is also the one FreeStyleReader's when() formats in, so
   * the expected collectTime values match the reader's records.
   */
  private static Date at(String time) throws Exception {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
  }

  @Test
  public void readsTheSerialAndAllDataThenCloses() throws Exception {
    Dart dart = new Dart(null);
    // With no reader plugged in, connecting answers with this error.
    assertEquals("error [\"error\",\"UsbConnection::null\"]", dart.call("ht_device", "usb_connectDevice", Map.of("nameKey", "ADCFreeStyleLibre")));

    // The reader gets two results and one history record, and their text goes out in 64-byte
    // reports.
    new FreeStyleReader("JEMA123-45678",
        List.of(new FreeStyleReader.Reading(at("2026-12-16 07:45:00"), 112, 0), new FreeStyleReader.Reading(at("2026-12-17 08:30:00"), 180, 0)),
        List.of(new FreeStyleReader.Reading(at("2026-12-17 06:00:00"), 100, 1440))).plug();
    dart.call("ht_device", "usb_connectDevice", Map.of("nameKey", "ADCFreeStyleLibre"));
    // The value from the connect call is the token that each later call passes.
    Object token = dart.lastValue;
    assertEquals("success \"JEMA123-45678\"", dart.call("ht_device", "usb_readSN", Map.of("token", token)));
    // The fields are record 1 and type 12, then 12,17,26,6,0,0, which is the history time as
    // month, day, two-digit year, hour, minute and second.
    assertTrue(dart.call("ht_device", "usb_read", Map.of("token", token, "cmd", "history")).contains("1,12,12,17,26,6,0,0"));

    dart.call("ht_device", "usb_readAllDataAndClose", Map.of("token", token));
    // Strips whitespace so the comparison ignores the JSON's layout.
    String json = ((String) dart.lastValue).replaceAll("\\s", "");
    // instantData lists the later result (index 2) first. Its 180 mg/dL is expected as 10.0, and
    // results carry timeOffset -1.
    assertTrue(json, json.startsWith("{\"sn\":\"JEMA123-45678\",\"instantData\":[{\"index\":2,\"type\":0,\"collectTime\":"
        + at("2026-12-17 08:30:00").getTime() + ",\"value\":10.0,\"timeOffset\":-1},{\"index\":1"));
    // History records get type -1 and keep their own offset, which is 1440 minutes here.
    assertTrue(json, json.endsWith("\"historyData\":[{\"index\":1,\"type\":-1,\"collectTime\":" + at("2026-12-17 06:00:00").getTime()
        + ",\"value\":5.5,\"timeOffset\":1440}]}"));
    // Once readAllDataAndClose has run, the same token is refused.
    assertTrue(dart.call("ht_device", "usb_readSN", Map.of("token", token)).contains("token is invalid"));
  }

  @Test
  public void resultRecordsJoinAcrossPacketsAndComeNewestFirst() throws Exception {
    // Apart from time and value, the two records differ only in the field after the seconds (0,
    // then 1). This matches the expected types 0 and 1.
    String first = "1,2,12,16,26,7,45,0,0,0,0,0,112,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,\"\",\"\",\"\",\"\",\"\",\"\"\r\n";
    String second = "2,2,12,17,26,8,30,0,0,1,0,0,180,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,\"\",\"\",\"\",\"\",\"\",\"\"\r\n";
    String text = first + second + "CKSM:00001C82\r\nCMD OK\r\n";
    // The text is cut at character 50, in the middle of a record, into two packets, each prefixed
    // with a backtick (0x60) and '>'. The two empty packets add nothing to the expected result.
    List<? extends SugarData> data = new FreeStyleLibreResultConverter().convert(
        List.of("`>" + text.substring(0, 50), "`>" + text.substring(50), "", ""), FreeStyleLibreDeviceDataType.ALL);
    // Newest first: record 2 comes before record 1.
    assertEquals(List.of(SugarData.Companion.create(2, 1, at("2026-12-17 08:30:00"), 10.0f, -1),
        SugarData.Companion.create(1, 0, at("2026-12-16 07:45:00"), 6.2f, -1)), data);
  }

  @Test
  public void historyKeepsOnlyType12Records() throws Exception {
    // Record 2 has type 2 rather than 12, so it is left out of the result.
    String text = "1,12,12,17,26,6,0,0,0,0,0,0,0,100,1440,0\r\n2,2,12,17,26,6,15,0,0,0,0,0,0,126,1455,0\r\n"
        + "3,12,12,17,26,6,30,0,0,0,0,0,0,95,1470,0\r\nCMD OK\r\n";
    List<? extends SugarData> data = new FreeStyleLibreHistoryConverter().convert(List.of("`>" + text), FreeStyleLibreDeviceDataType.ALL);
    // The two type-12 records come back newest first, with type -1 and their offsets.
    assertEquals(List.of(SugarData.Companion.create(3, -1, at("2026-12-17 06:30:00"), 5.3f, 1470),
        SugarData.Companion.create(1, -1, at("2026-12-17 06:00:00"), 5.5f, 1440)), data);
  }
}
