/*
 * bind finds the video container, video view and greeting text under the root, in that order, and
 * stores them or throws naming the first missing one. getRoot returns the FrameLayout root.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Binding of layout/fragment_splash: the greeting video in its container and the greeting text.
 */
public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child container separate from the root, although both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout frameLayoutVideoContainer;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TextView helloText;

  private FragmentSplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayoutVideoContainer, @NonNull VideoView videoView,
      @NonNull TextView helloText) {
    this.rootView = rootView;
    this.frameLayoutVideoContainer = frameLayoutVideoContainer;
    this.videoView = videoView;
    this.helloText = helloText;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this labeled block with id set to the view just looked up, so the throw
    // reports the first gap.
    missingId: {
      id = R.id.frameLayoutVideoContainer;
      FrameLayout frameLayoutVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutVideoContainer == null) {
        break missingId;
      }

      // Order decides the message: with both the container and the video missing, the container's
      // id is reported, because its break comes first.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.helloText;
      TextView helloText = ViewBindings.findChildViewById(rootView, id);
      if (helloText == null) {
        break missingId;
      }

      // The only exit that skips the throw; every field is non-null by this point.
      return new FragmentSplashBinding((FrameLayout) rootView, frameLayoutVideoContainer, videoView,
          helloText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
