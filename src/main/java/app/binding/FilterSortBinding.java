/*
 * Binds a FrameLayout whose single required child is a FilterSortHeaderView. bind throws
 * NullPointerException with the child's resource name if it is absent; otherwise it wraps the root
 * and the child.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.FilterSortHeaderView;

public final class FilterSortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FilterSortHeaderView filterSortHeader;

  private FilterSortBinding(@NonNull FrameLayout rootView,
      @NonNull FilterSortHeaderView filterSortHeader) {
    this.rootView = rootView;
    this.filterSortHeader = filterSortHeader;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSortBinding bind(@NonNull View rootView) {
    // With only one lookup, failure is reported inline instead of through a labeled block.
    int id = R.id.filterSortView;
    FilterSortHeaderView filterSortHeader = ViewBindings.findChildViewById(rootView, id);
    if (filterSortHeader == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException when the root is not a FrameLayout, after the child check
    // has passed.
    return new FilterSortBinding((FrameLayout) rootView, filterSortHeader);
  }

}
