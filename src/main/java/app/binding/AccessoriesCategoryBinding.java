/*
 * Holds typed references to the views of one screen: a CoordinatorLayout root with a RecyclerView,
 * a StateViewFlipper and a MaterialToolbar inside it. A caller passes an already inflated root to
 * bind, which looks up each child by id in a fixed order. It then either returns a filled binding
 * or throws a NullPointerException naming the first id it could not find. getRoot hands back the
 * same root that was passed to bind.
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

public final class AccessoriesCategoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateViewFlipper stateFlipper;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that each child view
   * exists.
   */
  private AccessoriesCategoryBinding(@NonNull CoordinatorLayout rootView,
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
  public static AccessoriesCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break jumps past the return straight to the throw, and id still holds the failing lookup.
    // For example, if the list is found but the flipper is not, the message names the flipper id.
    missingId: {
      id = R.id.recyclerViewAccessoriesCategory;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperAccessoriesCategory;
      StateViewFlipper stateFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateFlipper == null) {
        break missingId;
      }

      id = R.id.toolbarAccessoriesCategory;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only the children are null-checked. A root that is not a CoordinatorLayout fails here with
      // a ClassCastException instead.
      return new AccessoriesCategoryBinding((CoordinatorLayout) rootView, recyclerView,
          stateFlipper, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
