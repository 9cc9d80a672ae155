/*
 * Calls the analytics channel through Dart and checks both the answers and the rows stored in
 * LogsysDB's event and log tables. trackPage answers with a 32-character page id that
 * getFrontendLogId then returns and trackPageFinish uses as masterId. Storage is asynchronous, so
 * the test waits for the table counts before reading rows. The second test checks that DBExecutor
 * keeps delivering a later query after an earlier insert completes.
 */
package com.welvedex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.welvedex.patient.example.Dart;
import com.welvedex.zytracker.TrackerReport;
import com.welvedex.zytracker.data.bean.TrackerInfo;
import com.welvedex.zytracker.data.db.CompleteCallback;
import com.welvedex.zytracker.data.db.DBCallback;
import com.welvedex.zytracker.data.db.DBExecutor;
import com.welvedex.zytracker.data.db.DBManager;
import com.welvedex.zytracker.data.db.LogsysDB;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Phone;

/** The calls Dart makes, and the events they store. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsCallsTest {
  private static final String CH = "plugins.flutter.io/zy_analytics";

  @Test
  public void callsAnswerAndStoreTheirEvents() throws Exception {
    Phone.setUp();
    Dart dart = new Dart(null);
    // Before init, trackPage answers with an empty string.
    assertEquals("before init", "success \"\"", dart.call(CH, "trackPage", Map.of("trackId", "home")));
    assertEquals("success true", dart.call(CH, "init", Map.of("isDebug", false,
        "config", Map.of("trackerKey", "tk", "appId", "patient", "marketId", "m"))));
    dart.call(CH, "setUserId", Map.of("userId", 80231));
    assertEquals("success 80231", dart.call(CH, "getUserId", null));

    dart.call(CH, "trackPage", Map.of("trackId", "glucose_home", "custom", "c1"));
    // lastValue holds the answer to the last call, here the new page id.
    String pageId = (String) dart.lastValue;
    assertEquals(32, pageId.length());
    assertEquals("success \"" + pageId + "\"", dart.call(CH, "getFrontendLogId", null));
    assertTrue(dart.call(CH, "pushPVEvent", Map.of("trackId", "bp_home")).matches("success \"\\w{32}\""));
    assertEquals("success null", dart.call(CH, "trackViewStart", Map.of("trackId", "banner")));
    dart.call(CH, "pushViewEventStart", Map.of("trackId", "banner"));
    dart.call(CH, "pushViewEventFinish", Map.of("trackId", "banner"));
    dart.call(CH, "trackEvent", Map.of("trackId", "tap_measure"));
    dart.call(CH, "pushEvent", Map.of("trackId", "tap_share"));
    dart.call(CH, "pushEventWithOther", Map.of("trackId", "tap_pay"));
    dart.call(CH, "addTrackCustomEvent", Map.of("trackId", "custom_1"));
    dart.call(CH, "trackPageFinish", Map.of("trackId", "glucose_home", "durationTime", 42000, "masterId", pageId));
    dart.call(CH, "pushPageStayTime", Map.of("pageId", "bp_home", "durationTime", 9000, "uuid", "u-9"));
    dart.call(CH, "setEventInfo", Map.of("channel", "h5", "referrerId", "article_9", "sourceEventId", "e-77"));
    // The answer is a JSON string inside the channel's own JSON encoding, hence the escaped
    // quotes; the sourceEventId passed in comes back under trackId.
    assertTrue(dart.call(CH, "getEventInfo", null).contains("\\\"trackId\\\":\\\"e-77\\\""));
    dart.call(CH, "trackLog", Map.of("trackId", "usb_error", "custom", "no reader"));
    dart.call(CH, "pushCustomEvent", Map.of("trackId", "nfc_error", "custom", "tag lost"));
    LogsysDB db = DBManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getLogDB();
    // Rows are written asynchronously, so the test waits for 9 event rows and 2 log rows before
    // reading.
    dart.waitFor(() -> db.trackerInfoDao().getCount() == 9 && db.logInfoDao().getCount() == 2);
    assertEquals("logs go to the log table", 2, db.logInfoDao().getCount());

    List<TrackerInfo> rows = db.trackerInfoDao().getEventList(50);
    StringBuilder stored = new StringBuilder();
    for (TrackerInfo row : rows) {
      // Each row becomes "actionType trackIdpageId custom masterId durationTime|" with trackId and
      // pageId run together, so "glucose_homeglucose_home" is a PAGE row whose trackId and pageId
      // are both glucose_home, with custom c1, an empty masterId and duration 0.
      stored.append(row.actionType).append(' ').append(row.trackId).append(row.pageId).append(' ')
          .append(row.custom).append(' ').append(row.masterId).append(' ').append(row.durationTime).append('|');
    }
    // one view only (a second start of the same view is not stored), the page's custom in custom,
    // each finish with its page as master
    assertEquals(9, rows.size());
    assertTrue(stored.toString(), stored.toString().contains("PAGE glucose_homeglucose_home c1  0|"));
    // The page finish row keeps the page id from trackPage as masterId and 42000 as duration; the
    // stay-time row keeps the uuid u-9 as masterId and 9000 as duration.
    assertTrue(stored.toString(), stored.toString().contains("DURATION glucose_home  " + pageId + " 42000|"));
    assertTrue(stored.toString(), stored.toString().contains("DURATION bp_home  u-9 9000|"));
    assertTrue(stored.toString().contains("VIEW banner"));

    // Removes the first log row by taking the first emission of getAllEvent and waiting for the
    // delete to complete; this leaves 1 log row and all 9 event rows.
    db.logInfoDao().delete(db.logInfoDao().getAllEvent().blockingFirst().get(0)).blockingAwait();
    assertEquals("the log row goes, the events stay", "1 9", db.logInfoDao().getCount() + " " + db.trackerInfoDao().getCount());

    // A batch sent through TrackerReport lands in the event table, which takes the count to 10.
    new TrackerReport(RuntimeEnvironment.getApplication()).batchSend("event", List.of(new TrackerInfo.Builder().setTrackId("batch_1").build()));
    dart.waitFor(() -> db.trackerInfoDao().getCount() == 10);
    assertEquals("a batch is stored with the events", 10, db.trackerInfoDao().getCount());
  }

  @Test
  public void anOperationThatEndsLeavesTheNextOneOfItsExecutorRunning() {
    DBExecutor<Object> executor = new DBExecutor<>();
    CompletableSubject insert = CompletableSubject.create();
    PublishProcessor<Object> query = PublishProcessor.create();
    List<Object> got = new ArrayList<>();
    // The insert runs on the trampoline scheduler, and the query is registered on the same
    // executor after it.
    executor.executeOperation(insert, Schedulers.trampoline(), new CompleteCallback() {
      public void onComplete() {
        got.add("inserted");
      }

      public void onFailed(Throwable throwable) {
      }
    });
    executor.executeOperation(query, new DBCallback<Object>() {
      public void onSuccess(Object row) {
        got.add(row);
      }

      public void onFailed(Throwable throwable) {
      }
    });
    insert.onComplete();
    shadowOf(Looper.getMainLooper()).idle();
    query.onNext("row 1");
    // The insert completes and the main looper is idled before the query emits; the query's row
    // still reaches its callback, so the first operation ending did not stop the second.
    assertEquals(List.of("inserted", "row 1"), got);
  }
}
