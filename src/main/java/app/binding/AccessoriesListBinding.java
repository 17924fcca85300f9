/*
 * Binds a CoordinatorLayout root to its RecyclerView, StateViewFlipper and MaterialToolbar
 * children, using ids of its own. bind searches for the three children in order and returns a
 * binding only when every search succeeds. Otherwise it stops at the first miss and throws a
 * NullPointerException carrying that view's resource name. The public fields then give callers
 * direct, typed access without further lookups.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class AccessoriesListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateViewFlipper stateFlipper;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reachable only through bind, so every field is set to a view that was actually found.
   */
  private AccessoriesListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull StateViewFlipper stateFlipper,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.stateFlipper = stateFlipper;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessoriesListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id, so after any break the shared variable identifies exactly
    // which view was absent.
    missingId: {
      id = R.id.recyclerViewAccessoriesList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperAccessoriesList;
      StateViewFlipper stateFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateFlipper == null) {
        break missingId;
      }

      id = R.id.toolbarAccessoriesList;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up. Binding a layout whose root is another type
      // throws a ClassCastException, not the missing-view error.
      return new AccessoriesListBinding((CoordinatorLayout) rootView, recyclerView, stateFlipper,
          toolbar);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
