// Stand-in for the WeChat app, another program: it can be installed on the phone (Android's package
// manager then knows it, signed with the certificate that the real WeChat SDK in the app checks,
// read from that SDK at run time), reads the request that the app sent to it, and plays WeChat's
// answer: an intent to the app's .wxapi entry activities as WeChat sends it (the response in the
// SDK's bundle form, WeChat's package, token and content checksum), so that the SDK reads it.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;

public class WeChatApp {
  private static final String PACKAGE = "com.tencent.mm";

  /** Installs WeChat on the phone, with the signature and the pay entry that the SDK looks for. */
  public static void install() throws ReflectiveOperationException {
    Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
    signature.setAccessible(true);
    PackageInfo info = new PackageInfo();
    info.packageName = PACKAGE;
    info.signatures = new Signature[] {new Signature((String) signature.get(null))};
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = PACKAGE;
    info.applicationInfo.metaData = new Bundle();
    info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
        "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** The share request in an intent that the app sent to WeChat. */
  public static SendMessageToWX.Req shareRequest(Intent sent) {
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.fromBundle(sent.getExtras());
    return req;
  }

  /** The pay request in an intent that the app sent to WeChat. */
  public static PayReq payRequest(Intent sent) {
    PayReq req = new PayReq();
    req.fromBundle(sent.getExtras());
    return req;
  }

  /** WeChat's answer to the pay request in the intent it got: 0 paid, -1 error, -2 cancelled by the user. */
  public static void answerPay(Context app, Intent sent, int errCode) {
    PayReq req = payRequest(sent);
    PayResp resp = new PayResp();
    resp.errCode = errCode;
    resp.errStr = errCode == -1 ? "payment failed" : null;
    resp.transaction = req.transaction;
    resp.prepayId = req.prepayId;
    send(app, ".wxapi.WXPayEntryActivity", resp);
  }

  /** WeChat's answer to the share request in the intent it got: 0 shared, -2 cancelled by the user. */
  public static void answerShare(Context app, Intent sent, int errCode) {
    SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
    resp.errCode = errCode;
    resp.transaction = shareRequest(sent).transaction;
    send(app, ".wxapi.WXEntryActivity", resp);
  }

  private static void send(Context app, String entry, BaseResp resp) {
    Bundle bundle = new Bundle();
    resp.toBundle(bundle);
    String content = "weixin://sendresp?appid=";
    Intent intent = new Intent().setClassName(app.getPackageName(), app.getPackageName() + entry)
        .putExtras(bundle)
        .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
        .putExtra("_mmessage_appPackage", PACKAGE)
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, PACKAGE))
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    app.startActivity(intent);
  }
}
