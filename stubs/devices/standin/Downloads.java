// Stand-in for the download work Android's DownloadManager does, which fetches nothing under
// Robolectric: for each request the app enqueued and not yet done, it fetches the URI (from the
// upgrade server's stand-in), writes it to the request's destination in chunks while reporting the
// bytes so far to DownloadManager's content observers, then marks it done and sends
// ACTION_DOWNLOAD_COMPLETE, as DownloadManager would.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

public class Downloads {
  private static final Set<Long> done = new HashSet<>();

  /** Does every pending download; returns how many. */
  public static int run() throws IOException {
    Context app = RuntimeEnvironment.getApplication();
    DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    ShadowDownloadManager shadow = shadowOf(manager);
    int count = 0;
    for (long id = 0; id <= shadow.getRequestCount(); id++) {
      DownloadManager.Request request = shadow.getRequest(id);
      if (request == null || !done.add(id)) {
        continue;
      }
      ShadowDownloadManager.ShadowRequest r = shadowOf(request);
      HttpURLConnection connection = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
      if (connection.getResponseCode() != 200) {
        r.setStatus(DownloadManager.STATUS_FAILED);
      } else {
        r.setTotalSize(connection.getContentLengthLong());
        File destination = new File(r.getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(destination)) {
          byte[] chunk = new byte[Math.max(1, (int) (r.getTotalSize() / 4))];
          long so = 0;
          for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
            so += n;
            r.setBytesSoFar(so);
            r.setStatus(DownloadManager.STATUS_RUNNING);
            app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
          }
        }
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
      }
      connection.disconnect();
      app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
          .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
      count++;
    }
    return count;
  }
}
