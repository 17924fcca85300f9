/*
 * Resolves the four views of the catalog categories screen under a CoordinatorLayout root and
 * wraps them with the root in one object. `bind` looks them up in a fixed order, and the first one
 * not found stops the search. Its id is then turned into a resource name for the
 * NullPointerException message.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class CatalogCategoriesBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final RecyclerView recyclerView;

  public final StateViewFlipper stateFlipper;

  public final MaterialToolbar toolbar;

  private CatalogCategoriesBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
      RecyclerView recyclerView, StateViewFlipper stateFlipper, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.stateFlipper = stateFlipper;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogCategoriesBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // `id` is written before each lookup, so on break it still holds the id that failed. For
    // example, if the recycler and the toolbar are both absent, the message names
    // recyclerViewCatalogCategories, since the search stops there.
    missingId: {
      id = R.id.appBarLayoutCatalogCategories;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewCatalogCategories;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperCatalogCategories;
      StateViewFlipper stateFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateFlipper == null) {
        break missingId;
      }

      id = R.id.toolbarCatalogCategories;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is cast last, so a root that is not a
      // CoordinatorLayout gets past the lookups and then fails here with ClassCastException.
      return new CatalogCategoriesBinding((CoordinatorLayout) rootView, appBarLayout, recyclerView,
          stateFlipper, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
