/*
 * Binds a ConstraintLayout that has to contain a Lottie animation view with ID logoLoader. bind
 * throws NullPointerException naming that ID when it is missing; otherwise it stores the root and
 * the animation view for access through getRoot and the public field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class LogoLoaderBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView logoLoader;

  private LogoLoaderBinding2(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView logoLoader) {
    this.rootView = rootView;
    this.logoLoader = logoLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoLoaderBinding2 bind(@NonNull View rootView) {
    int id = R.id.logoLoader;
    LottieAnimationView logoLoader = ViewBindings.findChildViewById(rootView, id);
    if (logoLoader == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException for a root that is not a ConstraintLayout, once the child
    // check has passed.
    return new LogoLoaderBinding2((ConstraintLayout) rootView, logoLoader);
  }

}
