/*
 * Drives the one-pass login page through the "flutter_one_pass" channel. Each test opens the page
 * with one agreement, acts on it as a user would, and checks the answers, the events sent back to
 * Dart and the page's lifecycle. The second test checks that the page can be opened again once the
 * back button has closed it.
 */
package com.welvedex.flutter_one_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.welvedex.patient.example.Dart;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnePassTest {
  @Test
  public void thePageReportsTapsToDart() {
    Dart dart = new Dart(null);
    assertEquals("success true", dart.call("flutter_one_pass", "openAuthPage",
        Map.of("privacy1", "《用户协议》", "privacy1Url", "https://terms.example/user")));
    dart.idle(100);
    LoginAuthActivity page = (LoginAuthActivity) dart.top();
    tap(page, "本机号码一键登录");
    assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
    page.checkbox().performClick();
    tap(page, "本机号码一键登录");
    page.tapAgreement("《用户协议》");
    tap(page, "其他手机号登录");
    dart.idle(100);
    assertEquals(List.of("flutter_one_pass.onLoginClick false", "flutter_one_pass.onCheckboxClick true",
        "flutter_one_pass.onLoginClick true", "flutter_one_pass.onPrivacyClick null", "flutter_one_pass.onSwitchClick null"), dart.receivedOn("flutter_one_pass"));
    assertTrue(page.isDestroyed());
  }

  @Test
  public void thePageOpensAgainAfterTheBackButton() {
    Dart dart = new Dart(null);
    Map<String, String> args = Map.of("privacy1", "《服务条款》", "privacy1Url", "https://terms.example/service");
    assertEquals("success true", dart.call("flutter_one_pass", "openAuthPage", args));
    dart.idle(100);
    LoginAuthActivity page = (LoginAuthActivity) dart.top();
    // Closing the page with back and then opening it again must give a new LoginAuthActivity,
    // which is checked by identity below.
    page.onBackPressed();
    dart.idle(100);
    assertTrue(page.isDestroyed());
    assertEquals("success true", dart.call("flutter_one_pass", "openAuthPage", args));
    dart.idle(100);
    assertTrue(dart.top() instanceof LoginAuthActivity && dart.top() != page);
    // Closes the second page so that it does not stay open after the test.
    dart.top().onBackPressed();
  }

  /**
   * Clicks the first view in the page whose text matches. If no view matches, get(0) throws and
   * the test fails at that point.
   */
  private static void tap(LoginAuthActivity page, String text) {
    ArrayList<android.view.View> found = new ArrayList<>();
    page.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
    found.get(0).performClick();
  }
}
