/*
 * Shares a web page through the "ksshare" channel, first to WeChat and then to QQ. Each test sets
 * up the app ids with init, sees the install toast while the app is missing, installs it and
 * shares again. It then feeds back the other app's answer and checks the shareFinishedWithResult
 * event that reaches Dart.
 */
package dradenex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.welvedex.patient.example.Dart;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.QQApp;
import standin.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  private final Dart dart = new Dart(null);
  /**
   * Scene 0 shares to WeChat. The QQ test copies this map and sets scene 2.
   */
  private static final Map<String, Object> PAGE = Map.of("title", "t", "subTitle", "s", "url", "https://share-host.example/r/1", "scene", 0);

  @Test
  public void sharesToWeChatAndHearsItsAnswer() throws Exception {
    // Each init call sets one platform's app id, and both calls answer "init".
    assertEquals("success \"init\"", dart.call("ksshare", "init", Map.of("qqAppId", "1101234567")));
    assertEquals("success \"init\"", dart.call("ksshare", "init", Map.of("weixinAppId", "wx0a1b2c3d4e5f6a7b")));
    dart.call("ksshare", "share", PAGE);
    // While WeChat is not installed, share shows this toast instead.
    assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    WeChatApp.install();
    assertEquals("success \"share\"", dart.call("ksshare", "share", PAGE));
    dart.idle(100);
    // The request is read back from the last intent sent to another app.
    SendMessageToWX.Req got = WeChatApp.shareRequest(dart.lastToOtherApp);
    assertEquals("t", got.message.title);
    assertEquals("https://share-host.example/r/1", ((WXWebpageObject) got.message.mediaObject).webpageUrl);
    // WeChat answers with code -2, which reaches Dart as shareFinishedWithResult 0.
    WeChatApp.answerShare(RuntimeEnvironment.getApplication(), dart.lastToOtherApp, -2);
    dart.idle(100);
    assertEquals("[ksshare.shareFinishedWithResult 0]", dart.receivedOn("ksshare").toString());
  }

  @Test
  public void sharesToQqOnceItIsInstalled() {
    // This init sets QQ's app id and key together.
    dart.call("ksshare", "init", Map.of("qqAppId", "1101234567", "qqAppKey", "k"));
    Map<String, Object> qq = new java.util.HashMap<>(PAGE);
    qq.put("scene", 2);
    dart.call("ksshare", "share", qq);
    assertEquals("请安装QQ", ShadowToast.getTextOfLatestToast());
    QQApp.install();
    dart.call("ksshare", "share", qq);
    dart.idle(100);
    // QQ's answer comes back as an activity result, and a "complete" answer reaches Dart as result
    // 1.
    dart.answerFromOtherApp(Activity.RESULT_OK, QQApp.answer("complete", 0, null));
    assertTrue(dart.heard("ksshare.shareFinishedWithResult 1"));
  }
}
