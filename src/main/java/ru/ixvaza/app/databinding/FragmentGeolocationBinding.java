/*
 * bind finds the screen's two buttons under the given root and stores them, throwing if either is
 * absent. getRoot returns that root as a ConstraintLayout.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Binding of layout/fragment_geolocation: the allow and skip buttons of the location permission screen.
 */
public final class FragmentGeolocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAllowGeolocation;

  @NonNull
  public final Button buttonSkip;

  private FragmentGeolocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAllowGeolocation, @NonNull Button buttonSkip) {
    this.rootView = rootView;
    this.buttonAllowGeolocation = buttonAllowGeolocation;
    this.buttonSkip = buttonSkip;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeolocationBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this labeled block falls through to the throw below, with id still set to
    // the button that was missing.
    missingId: {
      id = R.id.buttonAllowGeolocation;
      Button buttonAllowGeolocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonAllowGeolocation == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      // Returning here is the only way to skip the throw, so both buttons are non-null in the new
      // binding.
      return new FragmentGeolocationBinding((ConstraintLayout) rootView, buttonAllowGeolocation, buttonSkip);
    }
    // This local shares the label's name, but labels and variables live in separate namespaces, so
    // the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
