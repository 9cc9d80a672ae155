package com.welvedex.patient.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.welvedex.patient.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plays Dart and no more: starts the program as a phone would (Robolectric has created App from the
 * manifest; this launches MainActivity), sends method calls through the engine's messenger and
 * keeps each reply and each call that the native side makes to Dart.
 */
public class Dart {
  private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  public final ActivityController<MainActivity> activity;
  public final DartExecutor messenger;
  /** Calls the native side made to Dart, as "channel.method arguments". */
  public final List<String> received = new ArrayList<>();
  private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
  private final Map<Integer, IntentForResult> requests = new HashMap<>();
  private IntentForResult otherApp;
  /** The last intent the app sent to another app. */
  public Intent lastToOtherApp;
  private final PrintStream out;
  private int logged;
  private int toasts;
  /** The value of the last successful reply. */
  public Object lastValue;

  public Dart(PrintStream out) {
    this.out = out;
    activity = Robolectric.buildActivity(MainActivity.class).setup();
    activities.add(activity);
    messenger = activity.get().getFlutterEngine().getDartExecutor();
    messenger.setDartSide((channel, message, reply) -> {
      boolean isCall = message instanceof MethodCall;
      String line = isCall ? channel + "." + ((MethodCall) message).method + " " + GSON.toJson(((MethodCall) message).arguments)
          : channel + " " + GSON.toJson(message);
      synchronized (received) {
        received.add(line);
      }
      print("dart <- " + line);
      reply.reply(isCall ? Collections.singletonList(null) : null);
    });
  }

  /** Sends a method call and waits, as a phone would, for its reply: "success VALUE", "error [..]" or "not implemented". */
  public String call(String channel, String method, Object arguments) {
    print("dart -> " + channel + "." + method + " " + GSON.toJson(arguments));
    Object[] reply = exchange(channel, new MethodCall(method, arguments));
    String answer;
    if (reply == null) {
      answer = "no reply";
    } else if (reply[0] == null) {
      answer = "not implemented";
    } else if (((List<?>) reply[0]).size() == 1) {
      lastValue = ((List<?>) reply[0]).get(0);
      answer = "success " + GSON.toJson(lastValue);
    } else {
      answer = "error " + GSON.toJson(((List<?>) reply[0]).subList(0, 2));
    }
    print("dart <- " + channel + "." + method + " " + answer);
    printLog();
    return answer;
  }

  /** Sends a plain message (as Pigeon's code does) and returns the reply, "no reply" when none comes. */
  public String send(String channel, Object message) {
    print("dart -> " + channel + " " + GSON.toJson(message));
    Object[] reply = exchange(channel, message);
    String answer = reply == null ? "no reply" : GSON.toJson(reply[0]);
    print("dart <- " + channel + " " + answer);
    printLog();
    return answer;
  }

  /** Sends a message and waits up to 2 s of the phone's time: the reply in a one-item array, or null if none came. */
  private Object[] exchange(String channel, Object message) {
    Object[] box = new Object[1];
    boolean[] replied = new boolean[1];
    messenger.sendFromDart(channel, message, reply -> {
      box[0] = reply;
      replied[0] = true;
    });
    for (int i = 0; i < 200 && !replied[0]; i++) {
      idle(10);
    }
    return replied[0] ? box : null;
  }

  /** Lets the given milliseconds pass on the main looper's clock, with background threads running. */
  public void idle(long millis) {
    for (long t = 0; t < millis; t += 10) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      playActivityManager();
      try {
        Thread.sleep(1);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /** Prints what the app wrote to Android's log since the last call. */
  public void printLog() {
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      print("toast: " + ShadowToast.getTextOfLatestToast());
    }
    List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
    for (; logged < logs.size(); logged++) {
      ShadowLog.LogItem item = logs.get(logged);
      if (item.type >= Log.DEBUG && !item.tag.equals("OverlayConfig") && !item.tag.equals("LifecycleMonitor") && !item.tag.equals("WindowOnBackDispatcher") && !item.tag.startsWith("MicroMsg.PaySdk") && !item.tag.equals("MicroMsg.SDK.WXMsgImplComm") && !item.tag.equals("ApduRequest")) {
        print("  log " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " (" + item.throwable + ")"));
      }
    }
  }

  /** Waits in real time, running what falls due on the main looper, without moving its clock. */
  public void waitReal(long millis) {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      playActivityManager();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /** Waits in real time, as waitReal does, until the condition holds or 20 seconds have passed. */
  public void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      waitReal(50);
    }
  }

  /**
   * Plays Android's part for the activities the app starts: each is created over the one on top
   * (a running one asked for as single top, or below others with clear top, gets the intent
   * instead), and one that finishes hands its result to
   * the activity below it. An activity of another app is only reported.
   */
  public void playActivityManager() {
    IntentForResult started;
    while ((started = shadowOf(activity.get()).getNextStartedActivityForResult()) != null) {
      Intent intent = started.intent;
      String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
      Class<? extends Activity> type = null;
      try {
        type = name == null ? null : Class.forName(name).asSubclass(Activity.class);
      } catch (ClassNotFoundException e) {
        // another app's activity
      }
      int running = -1;
      for (int i = activities.size() - 1; i >= 0 && type != null; i--) {
        boolean onTop = i == activities.size() - 1;
        if (activities.get(i).get().getClass() == type && (onTop || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
          running = i;
          break;
        }
      }
      if (type == null) {
        print("android: " + (intent.getComponent() != null ? intent.getComponent() : intent.getAction() + " " + intent.getData())
            + " goes to another app");
        otherApp = started;
        lastToOtherApp = intent;
      } else if (running >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
        for (int i = activities.size() - 1; i > running; i--) {
          activities.get(i).get().finish();
        }
        activities.get(running).newIntent(intent);
      } else {
        print("android: starts " + type.getSimpleName());
        requests.put(activities.size(), started);
        activities.add(Robolectric.buildActivity(type, intent).setup());
      }
    }
    for (int i = activities.size() - 1; i > 0; i--) {
      Activity finished = activities.get(i).get();
      if (finished.isFinishing()) {
        print("android: " + finished.getClass().getSimpleName() + " finished");
        activities.remove(i).pause().stop().destroy();
        IntentForResult request = requests.remove(i);
        if (request != null && request.requestCode >= 0) {
          deliverResult(activities.get(i - 1).get(), request.requestCode, shadowOf(finished).getResultCode(),
              shadowOf(finished).getResultIntent());
        }
      }
    }
  }

  /** Another app answers what was last asked of it, as Android hands its result to the activity on top. */
  public void answerFromOtherApp(int resultCode, Intent data) {
    deliverResult(top(), otherApp.requestCode, resultCode, data);
    otherApp = null;
  }

  /** Hands an activity result to the activity that asked for it, as Android does. */
  private static void deliverResult(Activity to, int requestCode, int resultCode, Intent data) {
    ReflectionHelpers.callInstanceMethod(to, "dispatchActivityResult",
        ClassParameter.from(String.class, null), ClassParameter.from(int.class, requestCode),
        ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data), ClassParameter.from(String.class, "result"));
  }

  /** Taps the view of that id name in the dialog showing, or else in the activity on top. */
  public void tap(String idName) {
    int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
    Dialog dialog = ShadowDialog.getLatestDialog();
    View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    (view != null ? view : top().findViewById(id)).performClick();
    idle(100);
  }

  /** Draws the activity on top and the dialog over it into a PNG file (with native graphics). */
  public void screenshot(String file) throws IOException {
    View root = top().getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      View d = dialog.getWindow().getDecorView();
      canvas.drawColor(0x99000000);
      canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
      d.draw(canvas);
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** Recreates the activity on top, as a rotation does. */
  public void recreateTop() {
    activities.get(activities.size() - 1).recreate();
  }

  /** The activity on top, created by playActivityManager. */
  public Activity top() {
    return activities.get(activities.size() - 1).get();
  }

  /** The calls the native side made to Dart on one channel. */
  public List<String> receivedOn(String channel) {
    synchronized (received) {
      return received.stream().filter(line -> line.startsWith(channel + ".")).collect(Collectors.toList());
    }
  }

  public boolean heard(String prefix) {
    synchronized (received) {
      return received.stream().anyMatch(line -> line.startsWith(prefix));
    }
  }

  private void print(String line) {
    if (out != null) {
      out.println(line);
    }
  }

  /** JSON as Flutter's standard codec hands it to a plugin: Integer or Long, Double, String, Boolean, List, Map. */
  public static Object fromJson(String json) {
    return fromJson(JsonParser.parseString(json));
  }

  static Object fromJson(JsonElement e) {
    if (e == null || e.isJsonNull()) {
      return null;
    }
    if (e.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      e.getAsJsonArray().forEach(item -> list.add(fromJson(item)));
      return list;
    }
    if (e.isJsonObject()) {
      Map<String, Object> map = new LinkedHashMap<>();
      e.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), fromJson(entry.getValue())));
      return map;
    }
    JsonPrimitive p = e.getAsJsonPrimitive();
    if (p.isBoolean()) {
      return p.getAsBoolean();
    }
    if (p.isString()) {
      return p.getAsString();
    }
    BigDecimal n = p.getAsBigDecimal();
    if (n.scale() > 0 || p.getAsString().contains(".")) {
      return n.doubleValue();
    }
    long l = n.longValueExact();
    return l == (int) l ? (Object) (int) l : (Object) l;
  }
}
