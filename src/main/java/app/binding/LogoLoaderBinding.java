/*
 * Binds a FrameLayout root to the Lottie animation view it contains. Other bindings in this
 * package, such as VideoBinding, reuse it for an included loader view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.ixvaza.app.R;

public final class LogoLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView logoLoader;

  private LogoLoaderBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView logoLoader) {
    this.rootView = rootView;
    this.logoLoader = logoLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoLoaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logoLoader;
      LottieAnimationView logoLoader = ViewBindings.findChildViewById(rootView, id);
      if (logoLoader == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a missing animation view surfaces as
      // the NullPointerException below rather than as a ClassCastException.
      return new LogoLoaderBinding((FrameLayout) rootView, logoLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
