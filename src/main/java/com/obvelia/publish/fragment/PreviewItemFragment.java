/*
 * Shows one media item inside a preview container. Images and GIFs go into a zoomable touch image
 * view, and videos go into an ExoPlayer-backed PlayerView. initData reads the arguments that
 * newInstance stored, and it needs initWidget to have already found the container, the play button
 * and the thumbnail views. A video either starts at once or waits behind a cover image until the
 * play button is tapped. When playback ends, the cover comes back and the player is released, and
 * taps on the image or video are passed to the host's listener.
 */
package com.obvelia.publish.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.obvelia.publish.album.internal.entity.Item;
import com.obvelia.publish.album.internal.entity.SelectionSpec;
import com.obvelia.publish.album.internal.utils.MediaStoreCompat;
import com.obvelia.publish.album.internal.utils.PhotoMetadataUtils;
import com.obvelia.publish.album.listener.OnFragmentInteractionListener;
import com.obvelia.publish.base.AbstractFragment;
import com.obvelia.publish.widget.TouchImageView;
import com.leesh.lib.media.R;

import java.util.concurrent.ExecutionException;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PreviewItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PreviewItemFragment extends AbstractFragment implements View.OnClickListener {
  private static final String ARGS_ITEM = "args_item";
  private static final String ARGS_AUTO_PLAY = "args_auto_play";
  private static final String ARGS_VIDEO_COVER = "args_video_cover";
  /**
   * The host activity, cast in onAttach and cleared in onDetach, so every use checks for null
   * first.
   */
  private OnFragmentInteractionListener mListener;
  private FrameLayout mFlContainer;
  private boolean mAutoPlay = true;
  /**
   * Non-null only between previewVideo and releasePlayer, and the lifecycle callbacks use that to
   * tell whether a video is playing.
   */
  private SimpleExoPlayer mPlayer;
  private PlayerView mPlayerView;
  private ImageView mBtnPlay;
  private ImageView mVideoThumb;
  private Item mItem;
  private TouchImageView mImageTouchView;
  private String mCoverImage;

  public static PreviewItemFragment newInstance(Item item, boolean autoPlay) {
    // An empty cover string makes initData fall back to the video's own media-store thumbnail,
    // because TextUtils.isEmpty treats it like null.
    return newInstance(item, "", autoPlay);
  }

  public static PreviewItemFragment newInstance(Item item, String coverImage, boolean autoPlay) {
    PreviewItemFragment fragment = new PreviewItemFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARGS_ITEM, item);
    args.putBoolean(ARGS_AUTO_PLAY, autoPlay);
    args.putString(ARGS_VIDEO_COVER, coverImage);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_preview_item;
  }

  @Override
  public void initWidget(View view) {
    super.initWidget(view);
    mFlContainer = view.findViewById(R.id.fl_container);
    mBtnPlay = view.findViewById(R.id.video_play_button);
    mVideoThumb = view.findViewById(R.id.iv_video_thumb);
    mBtnPlay.setOnClickListener(this);
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    mItem = getArguments().getParcelable(ARGS_ITEM);
    //是否自动播放
    mAutoPlay = getArguments().getBoolean(ARGS_AUTO_PLAY);
    mCoverImage = getArguments().getString(ARGS_VIDEO_COVER);
    // With no item nothing is added to the container, so the page stays blank.
    if (mItem == null) {
      return;
    }

    // Image and GIF checks come first, and an item that is neither image, GIF nor video gets no
    // view at all.
    if (mItem.isImage() || mItem.isGif()) {
      previewImageAndGif();
    } else if (mItem.isVideo()) {
      // init PlayerView
      mPlayerView = new PlayerView(mContext);
      // The PlayerView is added in both branches so that a later tap on the play button has a view
      // to bind a player to.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      mPlayerView.setLayoutParams(params);
      //hide the built-in controller
      mPlayerView.setUseController(false);
      mFlContainer.addView(mPlayerView);
      if (mAutoPlay) {
        previewVideo();
      } else {
        //set button can show
        mBtnPlay.setVisibility(View.VISIBLE);
        mVideoThumb.setVisibility(View.VISIBLE);
        //load cover image
        if (!TextUtils.isEmpty(mCoverImage)) {
          SelectionSpec.getInstance().imageEngine.loadImage(mContext,
            mVideoThumb, mCoverImage, 90.0F);
        } else {
          // Without a cover URL, a frame is taken from the video through its content URI, and a
          // null result leaves the thumbnail empty.
          Bitmap bitmap = MediaStoreCompat.getVideoThumb(mContext, mItem.getContentUri());
          if (bitmap != null) {
            mVideoThumb.setImageBitmap(bitmap);
          }

        }
        mBtnPlay.setOnClickListener(this);
      }
    }
  }

  /**
   * 预览图片或者GIF图
   */
  private void previewImageAndGif() {

    final Uri itemUri = mItem.getContentUri();
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mImageTouchView = new TouchImageView(mContext);
    mImageTouchView.setLayoutParams(params);
    mImageTouchView.setScaleType(ImageView.ScaleType.CENTER);
    mImageTouchView.setOnClickListener(this);
    mFlContainer.addView(mImageTouchView);
    // Posting defers the load to the view's message queue, so it runs after the view has been
    // added to the container.
    mImageTouchView.post(() -> {
      // No content URI means the item is only known by fileUrl, so it is decoded at 500 by 500 on
      // the serial background executor and then posted back to the view's thread to be shown.
      if (itemUri == null) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
          try {
            Bitmap bitmap = SelectionSpec.getInstance().imageEngine.loadImage(mContext, mItem.fileUrl, 500, 500);
            mImageTouchView.post(() -> {
              if (bitmap != null) {
                mImageTouchView.setImageBitmap(bitmap);
              }
            });
          } catch (ExecutionException e) {
            e.printStackTrace();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        });
      } else {
        // Passes the image's real pixel size to the engine, so the touch view loads it at full
        // resolution for zooming.
        Point bitmapSize = PhotoMetadataUtils.getBitmapSize(itemUri, getActivity());
        if (mItem.isGif()) {
          SelectionSpec.getInstance().imageEngine.loadGifImage(getContext(),
            bitmapSize.x, bitmapSize.y,
            mImageTouchView, itemUri);
        } else {
          SelectionSpec.getInstance().imageEngine.loadImage(getContext(),
            bitmapSize.x, bitmapSize.y,
            mImageTouchView, itemUri);
        }
      }

    });
  }

  /**
   * Kept only until releasePlayer, which clears it together with the player.
   */
  MediaSource videoSource;

  /**
   * 预览视频
   */
  private void previewVideo() {
    // Releasing first means the null check below always passes, so each call builds a fresh player
    // and plays from the start.
    releasePlayer();
    if (mPlayer == null) {
      mBtnPlay.setVisibility(View.GONE);
      mVideoThumb.setVisibility(View.GONE);
      // 1. Create a default TrackSelector
      BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
      TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
      TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

      // 2. Create the player
      mPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
      mPlayer.addListener(new PlayerEventListener());
      //bind player and view
      mPlayerView.setPlayer(mPlayer);
      // Returning false leaves the event unconsumed, and the listener is told on every touch
      // event, not only on a completed tap.
      mPlayerView.setOnTouchListener((view, motionEvent) -> {
        if (mListener != null) {
          mListener.onClick();
        }
        return false;
      });
      //adjust resize mode
      mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

      // A non-empty fileUrl wins over the content URI. For example, a fileUrl of "" falls through
      // to the local content URI.
      Uri mediaUri = !TextUtils.isEmpty(mItem.fileUrl)
        ? Uri.parse(mItem.fileUrl) : mItem.getContentUri();

      // The user agent sent with network requests is built from the application's label.
      String userAgent = Util.getUserAgent(mContext, mContext.getApplicationInfo().name);
      // Produces DataSource instances through which media data is loaded.
      DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext, userAgent, null);
      // This is the MediaSource representing the media to be played.
      videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
      // Prepare the player with the source.
      mPlayer.prepare(videoSource);
      //start playback when ready
      mPlayer.setPlayWhenReady(true);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that doesn't implement the listener fails fast here instead of losing tap events
    // silently.
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
    // Freeing the player on detach stops decoding and releases its resources once the page leaves
    // its host.
    releasePlayer();
  }


  @Override
  public void onResume() {
    super.onResume();
    if (mPlayerView != null) {
      mPlayerView.onResume();
    }
    if (mPlayer != null) {
      // Resumes only a player that still exists, so a video that has already ended is not
      // restarted when the page comes back.
      mPlayer.setPlayWhenReady(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mPlayerView != null) {
      // Pausing here keeps an off-screen page from playing sound in the background.
      mPlayerView.onPause();
    }
    if (mPlayer != null) {
      mPlayer.setPlayWhenReady(false);
    }
  }

  //item click
  @Override
  public void onClick(View v) {
    // Taps on the zoomable image go to the host, and any other view wired to this listener, which
    // is the play button, starts the video.
    if (v instanceof TouchImageView) {
      if (mListener != null) {
        mListener.onClick();
      }
    } else {
      //点击播放视频
      previewVideo();
    }
  }

  /**
   * 释放播放器
   */
  private void releasePlayer() {
    // Safe to call repeatedly, because after the first call mPlayer is null and nothing more
    // happens.
    if (mPlayer != null) {
      mPlayer.release();
      mPlayer = null;
      videoSource = null;
    }
  }

  private class PlayerEventListener implements Player.EventListener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // At the end of playback the cover and button come back and the player is freed, so the next
      // tap goes through previewVideo and builds a new player.
      if (playbackState == Player.STATE_ENDED) {
        mBtnPlay.setVisibility(View.VISIBLE);
        mVideoThumb.setVisibility(View.VISIBLE);
        mBtnPlay.setOnClickListener(PreviewItemFragment.this);
        releasePlayer();
      }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }
  }

  public void resetView() {
  }
}
