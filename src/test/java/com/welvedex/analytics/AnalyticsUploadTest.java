/*
 * Points the tracker's HTTP host at a TrackerServer, then stores an event and a log while the
 * server refuses uploads. After 10.5 s of looper time both rows are still stored and nothing has
 * been taken. With refusal off, pushEventImmediately uploads the new event together with the
 * stored one at once, and the next timer tick uploads the log.
 */
package com.welvedex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvedex.patient.example.Dart;
import com.welvedex.zytracker.base.http.HttpConfig;
import com.welvedex.zytracker.data.db.LogsysDB;
import com.welvedex.zytracker.data.db.DBManager;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Phone;
import standin.TrackerServer;

/** Stored events and logs reach the server by the timer or at once; refused ones stay stored. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {
  private static final String CH = "plugins.flutter.io/zy_analytics";

  @Test
  public void uploadsByTimerAndAtOnceAndKeepsWhatIsRefused() throws Exception {
    Phone.setUp();
    TrackerServer server = new TrackerServer();
    // The host is set before init and before any event is tracked.
    HttpConfig.Companion.setHost(server.root());
    Dart dart = new Dart(null);
    dart.call(CH, "init", Map.of("isDebug", false, "config", Map.of("trackerKey", "tk", "appId", "patient", "marketId", "m")));
    LogsysDB db = DBManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getLogDB();

    server.refuse = true;
    dart.call(CH, "trackEvent", Map.of("trackId", "tap_measure"));
    dart.call(CH, "logEvent", Map.of("trackId", "ble_error", "custom", "timeout"));
    dart.waitFor(() -> db.trackerInfoDao().getCount() == 1 && db.logInfoDao().getCount() == 1);
    // 10.5 s of looper time lets the upload timer fire; the wait then needs at least two refused
    // uploads, and both rows stay in their tables.
    dart.idle(10500);
    dart.waitFor(() -> server.refused.get() >= 2);
    assertEquals(List.of(), server.taken);
    assertEquals(1, db.trackerInfoDao().getCount());
    assertEquals(1, db.logInfoDao().getCount());

    server.refuse = false;
    dart.call(CH, "pushEventImmediately", Map.of("trackId", "pay_done"));
    // The immediate push also carries the stored tap_measure, so both events are taken and the
    // event table empties while the log row stays; the sort makes the check independent of upload
    // order.
    dart.waitFor(() -> server.taken.size() == 2 && db.trackerInfoDao().getCount() == 0);
    assertEquals(List.of("events EVENT pay_done on  ", "events EVENT tap_measure on  "), server.taken.stream().sorted().toList());
    assertEquals(0, db.trackerInfoDao().getCount());

    dart.idle(10500);
    // A further 10.5 s lets the timer upload the log, which carries its custom text "timeout", and
    // the log table ends empty.
    dart.waitFor(() -> server.taken.size() == 3 && db.logInfoDao().getCount() == 0);
    assertTrue(server.taken.contains("logs EVENT ble_error on  timeout"));
    assertEquals(0, db.logInfoDao().getCount());
    server.stop();
  }
}
