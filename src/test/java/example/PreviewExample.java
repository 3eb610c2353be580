/*
 * Shared harness plus a runnable example. show builds a Host activity, adds PreviewItemFragment
 * for an Item assembled from strings, and drains pending work with idle. preview renders the
 * resulting window to target/preview.png, taking its inputs from system properties.
 */
package example;

import android.app.Activity;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import com.obvelia.publish.album.internal.entity.Item;
import com.obvelia.publish.album.listener.OnFragmentInteractionListener;
import com.obvelia.publish.fragment.PreviewItemFragment;
import java.io.FileOutputStream;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

// The README's example.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewExample {
  public static class Host extends Activity implements OnFragmentInteractionListener {
    /**
     * Number of onClick calls, read by the tests.
     */
    public int mTaps;

    @Override
    public void onClick() {
      mTaps++;
    }
  }

  public static ActivityController<Host> show(String mime, String uri, String url, String cover, boolean autoPlay)
    throws Exception {
    // A null mime gives a null Item and a null uri gives a null content Uri; url is passed through
    // unchanged as the file URL.
    Item item = mime == null ? null : new Item(mime, uri == null ? null : Uri.parse(uri), url);
    // Every source reports a 1000 ms duration and no preparation delay; this is set before the
    // activity and its player exist.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // setup() takes the activity through create, start and resume before the fragment is added.
    ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
    host.get().getFragmentManager().beginTransaction()
      .add(android.R.id.content, PreviewItemFragment.newInstance(item, cover, autoPlay)).commitNow();
    idle();
    return host;
  }

  // Runs what is posted and loaded, waiting 5 s at most.
  public static void idle() throws Exception {
    // Runs pending main-thread work first, so any loads it starts are queued.
    ShadowLooper.idleMainLooper();
    CountDownLatch done = new CountDownLatch(1);
    // The serial executor runs tasks in order, so the latch opens only after earlier loads finish;
    // the second idle then delivers what they posted. After 5 s it moves on regardless.
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    done.await(5, TimeUnit.SECONDS);
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void preview() throws Exception {
    // mime and uri default to null, url and cover to empty, and autoplay to false unless the
    // property is "true".
    View window = show(System.getProperty("mime"), System.getProperty("uri"), System.getProperty("url", ""),
      System.getProperty("cover", ""), Boolean.getBoolean("autoplay")).get().getWindow().getDecorView();
    // Draws the decor view at its laid-out size; native graphics mode makes the pixels real.
    Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    // The target folder must already exist, since FileOutputStream does not create it.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/preview.png"));
  }
}
