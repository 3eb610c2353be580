/*
 * Robolectric tests that host PreviewItemFragment in a Host activity through PreviewExample.show
 * and check what it shows. Images are written to disk on demand, ShadowMediaPlayer plays the
 * videos and its instance is captured when created, and ShadowMediaMetadataRetriever supplies the
 * frames. The tests cover image sizes, auto-play and the play button, thumbnails, taps forwarded
 * to the host, and the lifecycle, including a background load that ends after destroy.
 */
package com.obvelia.publish.fragment;

import static android.view.View.*;
import static example.PreviewExample.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.*;
import android.widget.ImageView;
import com.leesh.lib.media.R;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewItemFragmentTest {
  /**
   * show gives every source 1000 ms of shadow media, so this path needs no real file.
   */
  private static final String VIDEO = "file:///v.mp4";
  private Host mHost;
  private ShadowMediaPlayer mPlayer;

  @Before
  public void setUp() {
    // Keeps the shadow of the most recently created MediaPlayer, which assertPlaying inspects.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = shadow);
  }

  private static String image(String name) throws Exception {
    File file = new File("target", name);
    // Writes a blank 40x20 image; substring(2) drops the one-letter prefix and dot, so "a.png" is
    // written as png and "a.gif" as gif.
    ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), name.substring(2), file);
    return file.toURI().toString();
  }

  // Id 0 stands for what the container holds.
  private View view(int id) {
    // Gives null when the container has no child.
    return id == 0 ? ((ViewGroup) view(R.id.fl_container)).getChildAt(0) : mHost.findViewById(id);
  }

  private Bitmap bitmap(int id) {
    // Throws ClassCastException if the view holds anything but a BitmapDrawable.
    return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
  }

  /**
   * GONE means playing: button and thumbnail hidden and the player STARTED; VISIBLE means
   * finished: both shown and the player released to END.
   */
  private void assertPlaying(int buttonAndThumb) {
    assertEquals(buttonAndThumb, view(R.id.video_play_button).getVisibility());
    assertEquals(buttonAndThumb, view(R.id.iv_video_thumb).getVisibility());
    assertEquals(DataSource.toDataSource(VIDEO), mPlayer.getDataSource());
    assertEquals(buttonAndThumb == GONE ? State.STARTED : State.END, mPlayer.getState());
  }

  @Test
  public void imagesShowAtStoredSizeOrFileUrlAt500AndTapsReachHost() throws Exception {
    // a.png is 40 pixels wide, so a width of 40 shows that the stored size was kept.
    mHost = show("image/png", image("a.png"), "", "", true).get();
    assertEquals(40, bitmap(0).getWidth());
    // One click on the shown image must reach the host's onClick exactly once.
    view(0).performClick();
    assertEquals(1, mHost.mTaps);
    mHost = show("image/gif", image("a.gif"), "", "", true).get();
    assertEquals(40, bitmap(0).getWidth());
    // With no content Uri the file URL is loaded, and its height must be 500 even though the file
    // is only 20 pixels high.
    mHost = show("image/png", null, image("b.png"), "", true).get();
    assertEquals(500, bitmap(0).getHeight());
  }

  @Test
  public void autoPlayPlaysFileUrlElseContentUriAndTouchesReachHost() throws Exception {
    mHost = show("video/mp4", "file:///local.mp4", VIDEO, "", true).get();
    assertPlaying(GONE);
    // With an empty url, the content Uri VIDEO is played instead.
    mHost = show("video/mp4", VIDEO, "", "", true).get();
    assertPlaying(GONE);
    // A bare ACTION_DOWN at (1,1), not a full click, must still reach the host.
    view(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    assertEquals(1, mHost.mTaps);
  }

  @Test
  public void thumbnailShowsRoundedCoverElseVideoFrameElseNothing() throws Exception {
    // With c.png as the cover, its corner pixel must have zero alpha, the sign of a rounded
    // corner.
    mHost = show("video/mp4", null, VIDEO, image("c.png"), false).get();
    assertEquals(VISIBLE, view(R.id.video_play_button).getVisibility());
    assertEquals(0, bitmap(R.id.iv_video_thumb).getPixel(0, 0) >>> 24);
    // Registers an 8x6 frame at time 1 for VIDEO so the retriever finds one.
    ShadowMediaMetadataRetriever.addFrame(VIDEO, 1, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
    // With no cover, the thumbnail falls back to that frame, hence a width of 8.
    mHost = show("video/mp4", VIDEO, "", "", false).get();
    assertEquals(8, bitmap(R.id.iv_video_thumb).getWidth());
    // A source with no registered frame leaves the thumbnail empty.
    mHost = show("video/mp4", "file:///none.mp4", "", "", false).get();
    assertNull(((ImageView) view(R.id.iv_video_thumb)).getDrawable());
  }

  @Test
  public void playButtonPlaysAgainAfterEachEnd() throws Exception {
    mHost = show("video/mp4", VIDEO, "", "", false).get();
    for (int i = 0; i < 2; i++) {
      // Each round clicks, runs the asynchronous prepare and expects playback, then checks that
      // completion brings the controls back, so replay is tested twice.
      view(R.id.video_play_button).performClick();
      idle();
      assertPlaying(GONE);
      // Two seconds outlast the 1000 ms clip, so the completion fires.
      ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
      assertPlaying(VISIBLE);
    }
  }

  @Test
  public void attachNeedsListenerAndPauseResumeAndDetachAreSafe() throws Exception {
    // A plain Activity does not implement OnFragmentInteractionListener, so attaching must throw.
    assertThrows(RuntimeException.class, () -> Robolectric.setupActivity(android.app.Activity.class)
      .getFragmentManager().beginTransaction()
      .add(android.R.id.content, PreviewItemFragment.newInstance(null, true)).commitNow());
    // A null item shows nothing and must survive a pause and a resume.
    mHost = show(null, null, "", "", true).pause().resume().get();
    assertNull(view(0));
    Semaphore hold = new Semaphore(0), crash = new Semaphore(0);
    var handler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.release());
    // Blocks the serial executor; show's idle then waits its full 5 s and returns with the image
    // load still queued.
    AsyncTask.SERIAL_EXECUTOR.execute(hold::acquireUninterruptibly);
    show("image/png", null, image("b.png"), "", true).destroy();
    // Releasing the executor lets the load finish after destroy; no uncaught exception may follow
    // within 1 s.
    hold.release();
    assertFalse(crash.tryAcquire(1, TimeUnit.SECONDS));
    Thread.setDefaultUncaughtExceptionHandler(handler);
    // Pausing the activity must pause playback, resuming must restart it, and destroying must
    // release the player to END.
    var host = show("video/mp4", VIDEO, "", "", true).pause();
    assertEquals(State.PAUSED, mPlayer.getState());
    host.resume();
    assertEquals(State.STARTED, mPlayer.getState());
    host.destroy();
    assertEquals(State.END, mPlayer.getState());
  }
}
