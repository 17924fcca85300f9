/*
 * Wraps an inflated layout whose FrameLayout root is also its container, giving typed access to
 * the title text view inside it. bind is the only way to build an instance, and it checks that the
 * title exists before constructing one.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class FilterTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind passes the one cast root for both arguments.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView filterTitle;

  private FilterTitleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull TextView filterTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTitleBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when the title is present.
    FrameLayout layout = (FrameLayout) rootView;
    int id;
    missingId: {
      id = R.id.titleFilter;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      return new FilterTitleBinding(layout, layout, filterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
