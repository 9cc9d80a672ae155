/*
 * Runs a scripted session against the app under Robolectric. It reads a JSON array of steps from
 * the calls property, which holds either a file path or the JSON text itself, then handles each
 * step in order by the first key it recognises. Channel calls, Pigeon messages, time and taps go
 * through Dart; the other steps act on the simulated devices, servers and other apps. State that
 * later steps rely on is kept in locals: reply values saved by name, BLE devices by address, NFC
 * pens by serial, and the one reader, tracker server and upgrade server. After every step,
 * recognised or not, ten milliseconds pass on the phone's clock and new log lines and toasts are
 * printed, so each effect shows up next to the step that caused it.
 */
package com.welvedex.patient.example;

import android.app.Activity;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.peldebex.mobile.upgrade.ZYUpgradeManager;
import com.welvedex.zytracker.base.http.HttpConfig;
import com.welvedex.zytracker.data.db.DBManager;
import standin.BleDevice;
import standin.Downloads;
import standin.FreeStyleReader;
import standin.BodyScale;
import standin.MaiboboMeter;
import standin.NfcPen;
import standin.SinoheartMeter;
import standin.StarmaxBand;
import standin.TrackerServer;
import standin.UpgradeServer;
import standin.Phone;
import standin.QQApp;
import standin.WeChatApp;

/**
 * The program's start, run by examples/run.sh: a phone under Robolectric starts App and
 * MainActivity, and Dart's part is played from the steps given in -Dcalls (a JSON file or text):
 * {"channel": .., "method": .., "args": ..[, "save": name]} sends a method call (and keeps the
 * value it answers under that name: "$name" in later arguments stands for it); {"idle": ms} lets time pass on the phone's clock; {"wait": ms}
 * waits that long in real time (for network replies) with the main looper running;
 * {"sinoheartMeter": {name, address, systolic, diastolic, heartRate}} switches a meter on near the
 * phone; {"band": {name, address, heartRate}} switches a band on, or sets its rate;
 * {"maiboboMeter": {name, address, pressures, systolic, diastolic, heartRate, battery[, errorCode]}}
 * switches a maibobo meter on; {"bodyScale": {address, settling, weight, impedance}} switches a body scale on,
 * or sets what it reads next (someone steps on when the phone connects); {"pigeon": "NovoPenHostApi.method", "args": ..}
 * sends a Pigeon message; {"nfc": "on"|"off"|"none"} sets the phone's NFC; {"nfcPen": {serial, rtc, doses: [[minutes
 * ago, units], ..][, company]}} makes an insulin pen, or adds the doses (newest last) to it; {"penTap": serial|"card"}
 * holds it (or a card that is no pen) to the phone; {"installWeChat": true} installs WeChat, and
 * {"wechatShares"|"wechatPays": errCode} has it answer the request it last got; {"drop": address} loses the link to a device; {"bluetooth": false} turns the phone's Bluetooth
 * off (it starts on). The phone has its ANDROID_ID and is on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Example {
  /** [{"time": "yyyy-MM-dd HH:mm:ss", "mgdl": n, "offset": minutes}] */
  private static List<FreeStyleReader.Reading> readings(JsonArray array) throws ParseException {
    // Readings keep the array's order; the time is parsed with Locale.ROOT in the JVM's default
    // time zone, and a missing offset counts as 0 minutes, e.g. {"time": "2024-01-02 08:30:00",
    // "mgdl": 110} gives a reading with offset 0, while a malformed time throws ParseException out
    // of run.
    List<FreeStyleReader.Reading> list = new ArrayList<>();
    for (JsonElement e : array) {
      JsonObject o = e.getAsJsonObject();
      list.add(new FreeStyleReader.Reading(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(o.get("time").getAsString()),
          o.get("mgdl").getAsInt(), o.has("offset") ? o.get("offset").getAsInt() : 0));
    }
    return list;
  }

  /** Replaces each "$name" in the arguments with the value saved under that name. */
  @SuppressWarnings("unchecked")
  private static Object resolve(Object args, Map<String, Object> saved) {
    // Only a string whose name after the "$" was saved is replaced, so with saved {"id": 42} the
    // argument "$id" becomes 42, while "$other" with nothing saved under "other" is passed on as
    // the literal text.
    if (args instanceof String && ((String) args).startsWith("$") && saved.containsKey(((String) args).substring(1))) {
      return saved.get(((String) args).substring(1));
    }
    // Maps are rewritten in place with each value resolved recursively, so "$name" in nested
    // objects is replaced too, and the same map instance is returned.
    if (args instanceof Map) {
      ((Map<String, Object>) args).replaceAll((k, v) -> resolve(v, saved));
    }
    return args;
  }

  /** Switches a device on near the phone, advertising at that signal strength, and keeps it by its address. */
  private static <T extends BleDevice> T switchOn(Map<String, BleDevice> devices, T device, int rssi, String kind) {
    // Devices are keyed by address, so switching on a second device with the same address replaces
    // the first in the map; the band, bodyScale and drop steps find devices here.
    devices.put(device.address, device);
    device.advertise(rssi);
    System.out.println(kind + " " + device.name + " " + device.address + " switched on");
    return device;
  }

  @Test
  public void run() throws Exception {
    // With no calls property the steps default to an empty array, so the run only launches the
    // app.
    String input = System.getProperty("calls", "[]");
    Path file = Path.of(input);
    // A value naming an existing regular file is read as the script; any other value is parsed as
    // JSON text, and its top level must be an array or getAsJsonArray throws.
    JsonArray steps = JsonParser.parseString(Files.isRegularFile(file) ? Files.readString(file) : input).getAsJsonArray();
    // Bluetooth and the phone are set up before Dart is built, so they are already in place when
    // its constructor launches MainActivity.
    BleDevice.bluetooth(true);
    Phone.setUp();
    Dart dart = new Dart(System.out);
    Map<String, BleDevice> devices = new HashMap<>();
    FreeStyleReader reader = null;
    TrackerServer trackerServer = null;
    UpgradeServer upgradeServer = null;
    Map<String, Object> saved = new HashMap<>();
    Map<String, NfcPen> pens = new HashMap<>();
    // Each step takes only the first branch in this chain whose key it has, so a step holding both
    // "channel" and "idle" is sent as a call and its idle is ignored.
    for (JsonElement element : steps) {
      JsonObject step = element.getAsJsonObject();
      if (step.has("channel")) {
        // Arguments are first converted to the standard codec's types by fromJson, then any
        // "$name" strings in them are replaced with saved values.
        dart.call(step.get("channel").getAsString(), step.get("method").getAsString(),
            resolve(Dart.fromJson(step.get("args")), saved));
        // lastValue changes only on a success reply, so after an error or no reply the name is
        // bound to the value of the last earlier success, or to null if none has come.
        if (step.has("save")) {
          saved.put(step.get("save").getAsString(), dart.lastValue);
        }
      } else if (step.has("pigeon")) {
        // Pigeon steps name "Api.method", which is prefixed here to form the channel the message
        // is sent on.
        dart.send("dev.flutter.pigeon." + step.get("pigeon").getAsString(), resolve(Dart.fromJson(step.get("args")), saved));
      } else if (step.has("nfc")) {
        String nfc = step.get("nfc").getAsString();
        // "none" makes the phone have no NFC at all, "on" makes it present and enabled, and
        // anything else, such as "off", present but disabled.
        NfcPen.nfc(!nfc.equals("none"), nfc.equals("on"));
        System.out.println("the phone's NFC: " + nfc);
      } else if (step.has("nfcPen")) {
        JsonObject p = step.getAsJsonObject("nfcPen");
        // Pens are reused by serial, so a later step with the same serial only adds its doses, and
        // its company and rtc are not read.
        NfcPen pen = pens.get(p.get("serial").getAsString());
        if (pen == null) {
          pen = NfcPen.pen(p.has("company") ? p.get("company").getAsInt() : 5221, p.get("serial").getAsString(), p.get("rtc").getAsInt());
          pens.put(pen.serial, pen);
        }
        for (JsonElement d : p.getAsJsonArray("doses")) {
          // Each dose is a [minutes ago, units] pair; units are read as a double, so fractional
          // doses are allowed.
          pen.dose(d.getAsJsonArray().get(0).getAsInt(), d.getAsJsonArray().get(1).getAsDouble());
        }
        System.out.println("pen " + pen.serial + " (system id " + pen.systemId() + ", clock " + pen.rtc + " s) holds "
            + pen.doses.size() + " doses: " + p.getAsJsonArray("doses") + " new");
      } else if (step.has("penTap")) {
        String serial = step.get("penTap").getAsString();
        System.out.println(serial.equals("card") ? "a card is held to the phone" : "pen " + serial + " is held to the phone");
        // "card" holds a tag that is no pen; tap answers false when the phone has no enabled NFC
        // to find it.
        if (!(serial.equals("card") ? NfcPen.card() : pens.get(serial)).tap()) {
          System.out.println("nothing finds it: the phone has no NFC switched on");
        }
        // Real time passes with the main looper running and the clock left alone, so work started
        // by the tap on other threads can post its results back.
        dart.waitReal(300);
      } else if (step.has("idle")) {
        dart.idle(step.get("idle").getAsLong());
      } else if (step.has("wait")) {
        dart.waitReal(step.get("wait").getAsLong());
      } else if (step.has("sinoheartMeter")) {
        JsonObject m = step.getAsJsonObject("sinoheartMeter");
        // A new meter is always built, replacing any device kept under the same address.
        switchOn(devices, new SinoheartMeter(m.get("name").getAsString(), m.get("address").getAsString(),
            m.get("systolic").getAsInt(), m.get("diastolic").getAsInt(), m.get("heartRate").getAsInt()), -60, "meter");
      } else if (step.has("band")) {
        JsonObject b = step.getAsJsonObject("band");
        // An address already kept must belong to a StarmaxBand or the cast throws; an existing
        // band keeps its name and only its resting rate changes.
        StarmaxBand band = (StarmaxBand) devices.get(b.get("address").getAsString());
        if (band == null) {
          band = switchOn(devices, new StarmaxBand(b.get("name").getAsString(), b.get("address").getAsString(),
              b.get("heartRate").getAsInt()), -55, "band");
        }
        // Also set right after creation, where it repeats the constructor's value.
        band.restingHeartRate = b.get("heartRate").getAsInt();
        System.out.println("band's resting heart rate is " + band.restingHeartRate);
      } else if (step.has("maiboboMeter")) {
        JsonObject m = step.getAsJsonObject("maiboboMeter");
        // The pressures array is decoded by Gson directly into int[].
        int[] pressures = new Gson().fromJson(m.get("pressures"), int[].class);
        MaiboboMeter meter = new MaiboboMeter(m.get("name").getAsString(), m.get("address").getAsString(), pressures,
            m.get("systolic").getAsInt(), m.get("diastolic").getAsInt(), m.get("heartRate").getAsInt(), m.get("battery").getAsInt());
        // errorCode falls back to 0 when the step leaves it out.
        meter.errorCode = m.has("errorCode") ? m.get("errorCode").getAsInt() : 0;
        switchOn(devices, meter, -60, "meter");
      } else if (step.has("bodyScale")) {
        JsonObject m = step.getAsJsonObject("bodyScale");
        BodyScale scale = (BodyScale) devices.get(m.get("address").getAsString());
        if (scale == null) {
          // A new scale starts with no settling values and zero readings; the assignments below
          // fill them in for new and existing scales alike.
          scale = switchOn(devices, new BodyScale(m.get("address").getAsString(), null, 0, 0), -58, "scale");
        }
        scale.settling = new Gson().fromJson(m.get("settling"), double[].class);
        scale.weight = m.get("weight").getAsDouble();
        scale.impedance = m.get("impedance").getAsInt();
        System.out.println("on the scale: " + m.get("settling") + " then " + scale.weight + " kg, impedance " + scale.impedance);
      } else if (step.has("freestyleReader")) {
        JsonObject r = step.getAsJsonObject("freestyleReader");
        // Both lists go through readings; a new step replaces any earlier reader, and unplug acts
        // on the latest one.
        reader = new FreeStyleReader(r.get("serial").getAsString(), readings(r.getAsJsonArray("results")),
            readings(r.getAsJsonArray("history")));
        reader.plug();
        System.out.println("reader " + r.get("serial").getAsString() + " plugged in");
      } else if (step.has("unplug")) {
        reader.unplug();
        System.out.println("reader unplugged");
      } else if (step.has("installWeChat")) {
        WeChatApp.install();
        System.out.println("WeChat installed");
      } else if (step.has("wechatPays")) {
        // lastToOtherApp holds the intent Dart recorded when the app last started another app's
        // activity, so this step must follow the call that sent the payment request.
        PayReq pay = WeChatApp.payRequest(dart.lastToOtherApp);
        System.out.println("WeChat got the payment: partner " + pay.partnerId + ", prepay id " + pay.prepayId
            + "; it answers with " + step.get("wechatPays").getAsInt());
        WeChatApp.answerPay(RuntimeEnvironment.getApplication(), dart.lastToOtherApp, step.get("wechatPays").getAsInt());
      } else if (step.has("wechatShares")) {
        SendMessageToWX.Req share = WeChatApp.shareRequest(dart.lastToOtherApp);
        System.out.println("WeChat got the share: \"" + share.message.title + "\", \"" + share.message.description + "\", "
            + ((WXWebpageObject) share.message.mediaObject).webpageUrl + ", scene " + share.scene
            + "; it answers with " + step.get("wechatShares").getAsInt());
        WeChatApp.answerShare(RuntimeEnvironment.getApplication(), dart.lastToOtherApp, step.get("wechatShares").getAsInt());
      } else if (step.has("installQQ")) {
        QQApp.install();
        System.out.println("QQ installed");
      } else if (step.has("qqAnswers")) {
        String result = step.get("qqAnswers").getAsString();
        System.out.println("QQ answers the share: " + result);
        // "cancel" returns RESULT_CANCELED with no data; any other text returns RESULT_OK with
        // data built by QQApp.answer from that text.
        if (result.equals("cancel")) {
          dart.answerFromOtherApp(Activity.RESULT_CANCELED, null);
        } else {
          dart.answerFromOtherApp(Activity.RESULT_OK, QQApp.answer(result, -4, "network error"));
        }
      } else if (step.has("otherAppAnswers")) {
        boolean ok = step.get("otherAppAnswers").getAsString().equals("ok");
        System.out.println("the other app answers " + (ok ? "OK" : "cancelled"));
        // Any value other than "ok" answers as cancelled; the answer goes to the activity on top
        // with the request code Dart kept for the last intent to another app.
        dart.answerFromOtherApp(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
      } else if (step.has("tapAgreement")) {
        System.out.println("tap on the agreement " + step.get("tapAgreement").getAsString());
        ((LoginAuthActivity) dart.top()).tapAgreement(step.get("tapAgreement").getAsString());
      } else if (step.has("tapCheckbox")) {
        System.out.println("tap on the agreement's checkbox");
        ((LoginAuthActivity) dart.top()).checkbox().performClick();
      } else if (step.has("tapText")) {
        System.out.println("tap on \"" + step.get("tapText").getAsString() + "\"");
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole decor tree of the top activity; Android's text search ignores case
        // and also matches text that only contains the given words.
        dart.top().getWindow().getDecorView().findViewsWithText(found, step.get("tapText").getAsString(), View.FIND_VIEWS_WITH_TEXT);
        // The first match is clicked; the step throws if no view has that text.
        found.get(0).performClick();
      } else if (step.has("back")) {
        System.out.println("back pressed");
        // Goes to the top activity as a back press; whatever it finishes is handled by Dart's
        // playActivityManager on the next idle.
        dart.top().onBackPressed();
      } else if (step.has("tap")) {
        System.out.println("tap on " + step.get("tap").getAsString());
        dart.tap(step.get("tap").getAsString());
      } else if (step.has("upgradeServer")) {
        JsonObject u = step.getAsJsonObject("upgradeServer");
        // The server is built anew for each step with this key, so releases from an earlier step
        // are dropped.
        upgradeServer = new UpgradeServer(u.get("appSecret").getAsString());
        for (JsonElement e : u.getAsJsonArray("releases")) {
          JsonObject r = e.getAsJsonObject();
          UpgradeServer.Release release = new UpgradeServer.Release(r.get("version").getAsString(), r.get("status").getAsInt(),
              r.get("content").getAsString(), r.get("file").getAsString(), r.get("bytes").getAsString().getBytes(StandardCharsets.UTF_8));
          // A release marked wrongMd5, whatever its value, is served through withWrongMd5 in place
          // of the plain release.
          upgradeServer.releases.add(r.has("wrongMd5") ? release.withWrongMd5() : release);
        }
        // Points the upgrade manager at this server's root, so its later checks reach it.
        ZYUpgradeManager.INSTANCE.setMODULE_HOST(upgradeServer.root());
        System.out.println("upgrade server on " + upgradeServer.root() + " with " + u.getAsJsonArray("releases").size() + " releases");
      } else if (step.has("location")) {
        JsonObject l = step.getAsJsonObject("location");
        Phone.location(l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble());
        System.out.println("the phone is at " + l);
      } else if (step.has("upgradeChecks")) {
        System.out.println("upgrade server was asked: " + upgradeServer.checks);
      } else if (step.has("downloads")) {
        System.out.println("Android's DownloadManager fetched " + Downloads.run() + " download(s)");
      } else if (step.has("screenshot")) {
        dart.screenshot(step.get("screenshot").getAsString());
        System.out.println("screenshot in " + step.get("screenshot").getAsString());
      } else if (step.has("trackerServer")) {
        // The server and host are set up once; later steps with this key only switch refuse and
        // print counts.
        if (trackerServer == null) {
          trackerServer = new TrackerServer();
          HttpConfig.Companion.setHost(trackerServer.root());
          System.out.println("tracker server on " + trackerServer.root());
        }
        // Any value other than "refuse" makes the server take uploads.
        trackerServer.refuse = step.get("trackerServer").getAsString().equals("refuse");
        System.out.println("tracker server " + (trackerServer.refuse ? "refuses" : "takes") + " uploads; it has taken "
            + trackerServer.taken);
        // Prints the row counts of both tables in the app's log database, through the same
        // DBManager instance the app obtains from the application.
        System.out.println("stored rows: " + DBManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getLogDB()
            .trackerInfoDao().getCount() + " events, " + DBManager.Companion.getInstance(RuntimeEnvironment.getApplication())
            .getLogDB().logInfoDao().getCount() + " logs");
      } else if (step.has("bluetooth")) {
        // Only switches the radio; already linked devices are handled by BleDevice.
        BleDevice.bluetooth(step.get("bluetooth").getAsBoolean());
        System.out.println("phone's Bluetooth " + (step.get("bluetooth").getAsBoolean() ? "on" : "off"));
      } else if (step.has("drop")) {
        // The address must belong to a device switched on in an earlier step, or the lookup gives
        // null and the step throws.
        devices.get(step.get("drop").getAsString()).drop();
        System.out.println("link to " + step.get("drop").getAsString() + " lost");
      }
      // Every step, recognised or not, ends with this idle and log pass.
      dart.idle(10);
      dart.printLog();
    }
  }
}
