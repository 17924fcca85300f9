/*
 * Holds the badge value TextView found under a root view. `bind` wraps an existing view. `inflate`
 * attaches the badge layout to the parent and then binds the parent itself, so the parent becomes
 * the root and must end up containing the text view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.ixvaza.app.R;

public final class BadgeBinding implements ViewBinding {
  private final View rootView;

  public final TextView badgeValueText;

  private BadgeBinding(View rootView, TextView badgeValueText) {
    this.rootView = rootView;
    this.badgeValueText = badgeValueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeBinding bind(@NonNull View rootView) {
    int id = R.id.textViewBadgeValue;
    TextView badgeValueText = ViewBindings.findChildViewById(rootView, id);
    if (badgeValueText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new BadgeBinding(rootView, badgeValueText);
  }

  @NonNull
  public static BadgeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout to `parent`, which is why `bind(parent)` can
    // then find the new child.
    inflater.inflate(R.layout.view_badge, parent);
    return bind(parent);
  }
}
