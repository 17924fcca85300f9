package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import l3.a_2;
import l3.b_2;
import ru.ixvaza.app.R;

/**
 * Binding for the slider loading layout: a FrameLayout root with one Lottie animation view.
 */
public final class SliderLoadingBinding implements a_2 {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  private SliderLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView loadingAnimation) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
  }

  /**
   * Throws with the resource name if the animation view is absent. The FrameLayout cast assumes
   * the layout's root type.
   */
  @NonNull
  public static SliderLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.loadingView3DSlider;
    LottieAnimationView loadingAnimation = b_2.a(rootView, id);
    if (loadingAnimation == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SliderLoadingBinding((FrameLayout) rootView, loadingAnimation);
  }
}
