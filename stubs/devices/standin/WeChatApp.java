// Stand-in for the WeChat app, another program that is not on this phone: it plays only WeChat's
// answer to the app, an intent to the app's .wxapi entry activities as WeChat sends it (the
// response in the SDK's bundle form, WeChat's package, token and content checksum), so that the
// real WeChat SDK in the app reads it.
package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WeChatApp {
  private static final String PACKAGE = "com.tencent.mm";

  /** WeChat's answer to a pay request: 0 paid, -1 error, -2 cancelled by the user. */
  public static void answerPay(Context app, int errCode) {
    PayResp resp = new PayResp();
    resp.errCode = errCode;
    resp.errStr = errCode == -1 ? "payment failed" : null;
    send(app, ".wxapi.WXPayEntryActivity", resp);
  }

  /** WeChat's answer to a share request: 0 shared, -2 cancelled by the user. */
  public static void answerShare(Context app, int errCode) {
    SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
    resp.errCode = errCode;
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
