// Stand-in for the QQ app, another program: it can be installed on the phone (Android's package
// manager then knows it), and it plays QQ's answer to a share it was asked for, in the form the QQ
// SDK's stand-in reads.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import com.tencent.tauth.Tencent;
import org.robolectric.RuntimeEnvironment;

public class QQApp {
  public static void install() {
    PackageInfo info = new PackageInfo();
    info.packageName = Tencent.QQ_PACKAGE;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** QQ's answer to a share: "complete", or an error with its code and message. */
  public static Intent answer(String result, int errorCode, String errorMessage) {
    Intent data = new Intent().putExtra("result", result);
    if (!"complete".equals(result)) {
      data.putExtra("error_code", errorCode).putExtra("error_message", errorMessage);
    }
    return data;
  }
}
