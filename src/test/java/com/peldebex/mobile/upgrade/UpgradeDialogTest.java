/*
 * Runs the upgrade dialog flow against an UpgradeServer that offers releases. An optional release
 * is ignored and cancelled, so the next check offers nothing. A forced release with a wrong MD5
 * downloads and ends in a damaged-file toast. A valid forced release downloads, asks for the
 * unknown-sources permission, then sends the install intent. check waits for the server to be
 * asked and for a toast or a showing dialog; download keeps running queued downloads until one
 * finishes.
 */
package com.peldebex.mobile.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.welvedex.patient.example.Dart;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Downloads;
import standin.Phone;
import standin.UpgradeServer;

/** The dialog a check shows: cancel and ignore, confirm, download, MD5 check and install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
  private static final String CH = "com.peldebex.mobile.upgrade/app_upgrade";

  /**
   * Set at the start of the test and read by check, which compares against its request count.
   */
  private UpgradeServer server;

  /** A check by hand, until its dialog shows or it toasts. */
  private void check(Dart dart) {
    // Both counts are taken before the call, so the waits look for a new request and a new toast
    // rather than earlier ones; a check can end with either a toast or a dialog, so either one
    // ends the wait.
    int asked = server.checks.size();
    int toasts = ShadowToast.shownToastCount();
    dart.call(CH, "checkVersion", true);
    dart.idle(500);
    dart.waitFor(() -> server.checks.size() > asked);
    dart.waitFor(() -> ShadowToast.shownToastCount() > toasts
        || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    dart.waitReal(1000);
  }

  private static void download(Dart dart) {
    // Calls Downloads.run until it reports 1; the IOException is wrapped because the wait's lambda
    // cannot throw a checked exception.
    dart.waitFor(() -> {
      try {
        return Downloads.run() == 1;
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  /**
   * Looks in the most recent dialog, so after each check the ids refer to that check's dialog.
   */
  private static View view(int id) {
    return ShadowDialog.getLatestDialog().findViewById(id);
  }

  @Test
  public void cancelIgnoresAndConfirmDownloadsChecksAndInstalls() throws Exception {
    Phone.setUp();
    server = new UpgradeServer("as-7f3e");
    server.releases.add(new UpgradeServer.Release("1.1.0", 2, "血糖趋势图", "p-1.1.0.apk", "apk 1.1.0".getBytes(StandardCharsets.UTF_8)));
    Dart dart = new Dart(null);
    ZYUpgradeManager.INSTANCE.setMODULE_HOST(server.root());
    dart.call(CH, "setAppSecret", "as-7f3e");
    dart.waitReal(1500);

    check(dart);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The version is shown with a V prefix inside full-width parentheses, and the release notes
    // are shown as given.
    assertEquals("（V1.1.0）", ((TextView) view(R.id.mobile_upgrade_dialog_version)).getText().toString());
    assertEquals("血糖趋势图", ((TextView) view(R.id.mobile_upgrade_dialog_content)).getText().toString());
    // Ignoring and then cancelling dismisses the dialog with a toast; the next check then toasts
    // the same text as a check that finds nothing newer, so the ignored 1.1.0 is not offered
    // again.
    dart.tap("mobile_upgrade_dialog_ignore_version");
    dart.tap("mobile_upgrade_dialog_cancel");
    dart.waitFor(() -> "取消升级".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(!dialog.isShowing());
    assertEquals("取消升级", ShadowToast.getTextOfLatestToast());
    check(dart);
    assertEquals("ignored", "已是最新版本", ShadowToast.getTextOfLatestToast());

    server.releases.add(new UpgradeServer.Release("1.2.0", 3, "安全更新", "p-1.2.0.apk", "apk 1.2.0".getBytes(StandardCharsets.UTF_8)).withWrongMd5());
    check(dart);
    // For this release both cancel and ignore are hidden, so the only way out is to confirm.
    assertEquals("forced", View.GONE, view(R.id.mobile_upgrade_dialog_cancel).getVisibility());
    assertEquals(View.GONE, view(R.id.mobile_upgrade_dialog_ignore_version).getVisibility());
    dart.tap("mobile_upgrade_dialog_sure");
    download(dart);
    // The release's MD5 does not match its file, so after the download the damaged-file toast
    // appears.
    dart.waitFor(() -> "文件下载损坏，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("文件下载损坏，请稍后重试", ShadowToast.getTextOfLatestToast());

    // The releases are cleared so that 1.2.1 is the only one offered.
    server.releases.clear();
    server.releases.add(new UpgradeServer.Release("1.2.1", 3, "安全更新", "p-1.2.1.apk", "apk 1.2.1".getBytes(StandardCharsets.UTF_8)));
    check(dart);
    dart.tap("mobile_upgrade_dialog_sure");
    download(dart);
    dart.waitFor(() -> dart.lastToOtherApp != null);
    assertEquals("asks the user to allow installs", "android.settings.MANAGE_UNKNOWN_APP_SOURCES", dart.lastToOtherApp.getAction());
    // The first intent asks for permission to install from unknown sources; answering RESULT_OK
    // leads to an ACTION_VIEW intent with the APK MIME type and download state 3.
    dart.answerFromOtherApp(Activity.RESULT_OK, null);
    dart.waitFor(() -> Intent.ACTION_VIEW.equals(dart.lastToOtherApp.getAction()) && dart.heard(CH + ".appDownloadState 3"));
    Intent install = dart.lastToOtherApp;
    assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
    assertTrue(dart.heard(CH + ".appDownloadState 3"));
    server.stop();
  }
}
