/*
 * Robolectric tests that drive the "pay" channel through the Dart helper. WeChat payments open
 * WXPayEntryDelegateActivity, send a request Intent to WeChat and report its answer as
 * wechatPayFinishedWithResult. Charges given as a JSON payString are routed by their channel and
 * reported as payFinishedWithResult.
 */
package DradeNex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import cloud.velnelin.WXPayEntryDelegateActivity;
import com.welvedex.patient.example.Dart;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
  /**
   * JUnit makes a new test object, and so a new Dart, for each test method.
   */
  private final Dart dart = new Dart(null);

  @Test
  public void wechatPayReportsWeChatsAnswer() throws Exception {
    WeChatApp.install();
    assertEquals("success 0", dart.call("pay", "init", Map.of("appId", "wx0a1b2c3d4e5f6a7b")));
    // There is no appId here because it comes from init; the second test skips init and passes it
    // with the request.
    dart.call("pay", "wechatPay", Map.of("partnerId", "1900000109", "prepayId", "wx1", "packageValue", "Sign=WXPay",
        "nonceStr", "n", "timeStamp", "1", "sign", "s"));
    dart.idle(100);
    assertTrue(dart.top() instanceof WXPayEntryDelegateActivity);
    assertEquals("wx1", WeChatApp.payRequest(dart.lastToOtherApp).prepayId);
    // WeChat answers -2, its code for a cancelled payment, and the plugin shows a toast and
    // reports 2.
    WeChatApp.answerPay(RuntimeEnvironment.getApplication(), dart.lastToOtherApp, -2);
    dart.idle(100);
    assertEquals("用户已取消", ShadowToast.getTextOfLatestToast());
    assertTrue(dart.heard("pay.wechatPayFinishedWithResult 2"));
  }

  @Test
  public void paysThroughAnActivityAttachedAgainAndSendsOnceFromARecreatedScreen() throws Exception {
    WeChatApp.install();
    // Detaching and attaching again makes the plugin pay through the activity binding it is given
    // the second time.
    FlutterEngine engine = dart.activity.get().getFlutterEngine();
    engine.detachFromActivity();
    engine.attachToActivity(dart.activity.get());
    dart.call("pay", "wechatPay", Map.of("appId", "wx0a1b2c3d4e5f6a7b", "partnerId", "1900000109", "prepayId", "wx2",
        "packageValue", "Sign=WXPay", "nonceStr", "n", "timeStamp", "1", "sign", "s"));
    dart.idle(100);
    // The request is kept and the record cleared, so a recreated delegate that sent it again would
    // show up as a new lastToOtherApp.
    Intent request = dart.lastToOtherApp;
    dart.lastToOtherApp = null;
    dart.recreateTop();
    dart.idle(100);
    assertNull("the request went out again", dart.lastToOtherApp);
    WeChatApp.answerPay(RuntimeEnvironment.getApplication(), request, 0);
    dart.idle(100);
    assertTrue(dart.heard("pay.wechatPayFinishedWithResult 1"));
  }

  @Test
  public void aTapOnTheDelegateClosesItWithoutAResult() {
    dart.call("pay", "wechatPay", Map.of("partnerId", "1900000109"));
    dart.idle(100);
    Activity delegate = dart.top();
    // A tap on the root view with no WeChat answer destroys the delegate, and nothing is sent on
    // the channel.
    delegate.findViewById(R.id.clRoot).performClick();
    dart.idle(100);
    assertTrue(delegate.isDestroyed());
    assertTrue(dart.receivedOn("pay").isEmpty());
  }

  @Test
  public void chargesGoToTheDelegateOrToPingppWhichNeverPays() throws Exception {
    WeChatApp.install();
    // A wx charge carries its WeChat fields under credential.wx, so its prepayId p is what reaches
    // WeChat.
    dart.call("pay", "pay", Map.of("payString", "{\"id\":\"ch_1\",\"channel\":\"wx\",\"credential\":{\"wx\":{\"appId\":\"wx1\","
        + "\"partnerId\":\"1\",\"prepayId\":\"p\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}}}"));
    dart.idle(100);
    assertEquals("p", WeChatApp.payRequest(dart.lastToOtherApp).prepayId);
    WeChatApp.answerPay(RuntimeEnvironment.getApplication(), dart.lastToOtherApp, 0);
    dart.idle(100);
    assertTrue(dart.heard("pay.payFinishedWithResult 1"));

    dart.received.clear();
    // An alipay charge reports 0 and nothing else on the channel.
    dart.call("pay", "pay", Map.of("payString", "{\"id\":\"ch_2\",\"channel\":\"alipay\",\"credential\":{\"alipay\":{}}}"));
    dart.idle(100);
    assertEquals("[pay.payFinishedWithResult 0]", dart.receivedOn("pay").toString());
    // A payString that does not parse as JSON answers the call with not implemented.
    assertEquals("not implemented", dart.call("pay", "pay", Map.of("payString", "{\"channel\": alipay")));
  }
}
