/*
 * Binds a FrameLayout holding a single Lottie animation with ID loadingView3DSlider. bind throws
 * NullPointerException naming that ID if the animation is absent; otherwise it returns a binding
 * that exposes the root and the animation.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class SliderLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  private SliderLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView loadingAnimation) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.loadingView3DSlider;
    LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
    if (loadingAnimation == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException when the root is not a FrameLayout, after the animation
    // lookup has succeeded.
    return new SliderLoadingBinding((FrameLayout) rootView, loadingAnimation);
  }
}
