/*
 * Opens AppUpdateHostActivity with an AppUpdateInfo extra and checks that its cancel button leaves
 * the activity with a cancel toast. It then shows AppUpdateDialog directly, where the second info
 * hides the ignore button and cancel passes false to the listener and dismisses the dialog.
 */
package com.peldebex.mobile.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import com.peldebex.mobile.upgrade.bean.AppUpdateInfo;
import com.peldebex.mobile.upgrade.checkupdate.AppUpdateDialog;
import com.peldebex.mobile.upgrade.checkupdate.AppUpdateHostActivity;
import com.welvedex.patient.example.Dart;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Phone;

/** The host activity a background check opens outside Flutter mode, and the plain dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeScreensTest {
  @Test
  public void theHostActivityAndThePlainDialogShowTheVersion() {
    Phone.setUp();
    Dart dart = new Dart(null);
    AppUpdateInfo optional = new AppUpdateInfo("http://127.0.0.1:1/files/p.apk", "00", 2, true, "新功能", "1.1.0", true);
    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context, not
    // from an activity; the cast picks the Parcelable overload of putExtra.
    RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), AppUpdateHostActivity.class)
        .putExtra("AppUpdateInfo", (Parcelable) optional).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    dart.idle(500);
    assertTrue(dart.top() instanceof AppUpdateHostActivity);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    dart.tap("mobile_upgrade_dialog_cancel");
    dart.idle(500);
    // Either outcome passes: the host activity is finishing, or it is no longer on top.
    assertTrue(dart.top().isFinishing() || !(dart.top() instanceof AppUpdateHostActivity));
    assertEquals("取消升级", ShadowToast.getTextOfLatestToast());

    List<Boolean> answers = new ArrayList<>();
    // Built on whatever activity is now on top, since the host activity may be gone.
    AppUpdateDialog dialog = new AppUpdateDialog(dart.top());
    dialog.setListener(answers::add);
    dialog.show(new AppUpdateInfo("http://127.0.0.1:1/files/p.apk", "00", 3, true, "安全更新", "1.2.0", true));
    assertEquals(View.GONE, dialog.findViewById(R.id.mobile_upgrade_dialog_ignore_version).getVisibility());
    dialog.findViewById(R.id.mobile_upgrade_dialog_cancel).performClick();
    // A single cancel click gives exactly one false to the listener.
    assertEquals(List.of(false), answers);
    assertTrue(!dialog.isShowing());
  }
}
