/*
 * Binds a button made of a clickable background view and a Lottie animation view. The binding is
 * made either from an existing root via bind or by inflating the button layout into a parent via
 * inflate. inflate delegates to bind, so both paths share the same lookups and the same
 * missing-view error.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.ixvaza.app.R;

public final class LottieButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View clickableBackgroundView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  private LottieButtonBinding(@NonNull View rootView, @NonNull View clickableBackgroundView,
      @NonNull LottieAnimationView lottieAnimationView) {
    this.rootView = rootView;
    this.clickableBackgroundView = clickableBackgroundView;
    this.lottieAnimationView = lottieAnimationView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left for the error below.
    int id;
    missingId: {
      id = R.id.clickableBackgroundView;
      View clickableBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackgroundView == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so any view holding both ids below it
      // binds.
      return new LottieButtonBinding(rootView, clickableBackgroundView, lottieAnimationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LottieButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated layout to parent, and the binding's root
    // becomes parent itself, so the two views are searched for under parent.
    inflater.inflate(R.layout.view_lottie_button, parent);
    return bind(parent);
  }
}
