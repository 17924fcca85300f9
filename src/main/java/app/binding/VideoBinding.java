/*
 * Binds a FrameLayout root that holds a video container, an included logo loader, a greeting text
 * view and a center-crop video view. The loader is found as a generic view and then handed to
 * LogoLoaderBinding.bind, so its own animation child is validated as part of this call.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CenterCropVideoView;

public final class VideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  /**
   * A nested binding, not a view; its root is the view found under R.id.loader.
   */
  @NonNull
  public final LogoLoaderBinding loader;

  @NonNull
  public final TextView helloText;

  @NonNull
  public final CenterCropVideoView videoView;

  private VideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull LogoLoaderBinding loader, @NonNull TextView helloText,
      @NonNull CenterCropVideoView videoView) {
    this.rootView = rootView;
    this.layout = layout;
    this.loader = loader;
    this.helloText = helloText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameLayoutVideoContainer;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // If the loader's inner animation view is missing, LogoLoaderBinding.bind throws its own
      // NullPointerException here. That happens before the text and video views are checked, and
      // the message names logoLoader rather than an id from this method.
      LogoLoaderBinding binding_loader = LogoLoaderBinding.bind(loader);

      id = R.id.textViewHelloText;
      TextView helloText = ViewBindings.findChildViewById(rootView, id);
      if (helloText == null) {
        break missingId;
      }

      id = R.id.videoViewSingle;
      CenterCropVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new VideoBinding((FrameLayout) rootView, layout, binding_loader, helloText, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
