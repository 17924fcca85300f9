/*
 * Gives typed access to the specifications screen under a CoordinatorLayout root: an app bar and
 * toolbar, a nested scroll view, two recyclers for details and files, a state flipper and a plain
 * divider view. bind resolves the seven children in declaration order, and the first absent one
 * ends the labeled block and becomes the NullPointerException message. Only when all seven are
 * found is the root cast and the binding built, so callers either get every reference non-null or
 * nothing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class SpecificationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NestedScrollView specificationsScroll;

  @NonNull
  public final RecyclerView detailsRecycler;

  /**
   * Separate from detailsRecycler; both are required and looked up by distinct ids.
   */
  @NonNull
  public final RecyclerView filesRecycler;

  @NonNull
  public final StateViewFlipper stateFlipper;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Typed as a plain View, so any view carrying this id satisfies the lookup.
   */
  @NonNull
  public final View filesDivider;

  private SpecificationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull NestedScrollView specificationsScroll,
      @NonNull RecyclerView detailsRecycler, @NonNull RecyclerView filesRecycler,
      @NonNull StateViewFlipper stateFlipper, @NonNull MaterialToolbar toolbar,
      @NonNull View filesDivider) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.specificationsScroll = specificationsScroll;
    this.detailsRecycler = detailsRecycler;
    this.filesRecycler = filesRecycler;
    this.stateFlipper = stateFlipper;
    this.toolbar = toolbar;
    this.filesDivider = filesDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecificationsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. For example, if both recyclers exist but the state
    // flipper does not, id is stateViewFlipperSpecifications when the block breaks, and the
    // toolbar and divider are never checked.
    int id;
    missingId: {
      id = R.id.appBarLayoutSpecifications;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewSpecifications;
      NestedScrollView specificationsScroll = ViewBindings.findChildViewById(rootView, id);
      if (specificationsScroll == null) {
        break missingId;
      }

      id = R.id.recyclerViewSpecificationDetails;
      RecyclerView detailsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (detailsRecycler == null) {
        break missingId;
      }

      id = R.id.recyclerViewSpecificationFiles;
      RecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperSpecifications;
      StateViewFlipper stateFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateFlipper == null) {
        break missingId;
      }

      id = R.id.toolbarSpecifications;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewSpecificationFilesDivider;
      View filesDivider = ViewBindings.findChildViewById(rootView, id);
      if (filesDivider == null) {
        break missingId;
      }

      // Casting at the end means a root that is not a CoordinatorLayout produces
      // ClassCastException only after all children are present.
      return new SpecificationsBinding((CoordinatorLayout) rootView, appBarLayout,
          specificationsScroll, detailsRecycler, filesRecycler, stateFlipper, toolbar,
          filesDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
