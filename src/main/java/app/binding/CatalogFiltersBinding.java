/*
 * Binds a filter screen laid out in a CoordinatorLayout: an app bar, a toolbar, a RecyclerView of
 * filters, a StateViewFlipper, a save button and a clear text. bind resolves the six children by
 * id one after another and throws a NullPointerException naming the first missing id. Otherwise it
 * builds the binding with the root cast to CoordinatorLayout. getRoot hands back that same root
 * for the caller to place, while the public fields give direct access to the children.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class CatalogFiltersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final StatefulMaterialButton saveFiltersButton;

  @NonNull
  public final RecyclerView recyclerViewCatalogFilters;

  @NonNull
  public final StateViewFlipper stateViewFlipper;

  @NonNull
  public final TextView textViewClearButton;

  @NonNull
  public final MaterialToolbar toolbar;

  private CatalogFiltersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull StatefulMaterialButton saveFiltersButton,
      @NonNull RecyclerView recyclerViewCatalogFilters, @NonNull StateViewFlipper stateViewFlipper,
      @NonNull TextView textViewClearButton, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.saveFiltersButton = saveFiltersButton;
    this.recyclerViewCatalogFilters = recyclerViewCatalogFilters;
    this.stateViewFlipper = stateViewFlipper;
    this.textViewClearButton = textViewClearButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order appBarLayoutMain, buttonSaveFilters, recyclerViewCatalogFilters,
   * stateViewFlipperCatalogFilters, textViewClearButton, toolbarCatalogFilters. When several are
   * absent only the earliest is reported, so reordering these blocks changes which id the error
   * names.
   */
  @NonNull
  public static CatalogFiltersBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      // The id constant is not the field name: this lookup uses appBarLayoutMain while the field
      // is appBarLayout, so renaming the layout id means changing this line, not the field.
      id = R.id.appBarLayoutMain;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonSaveFilters;
      StatefulMaterialButton saveFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (saveFiltersButton == null) {
        break missingId;
      }

      id = R.id.recyclerViewCatalogFilters;
      RecyclerView recyclerViewCatalogFilters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCatalogFilters == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperCatalogFilters;
      StateViewFlipper stateViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipper == null) {
        break missingId;
      }

      id = R.id.textViewClearButton;
      TextView textViewClearButton = ViewBindings.findChildViewById(rootView, id);
      if (textViewClearButton == null) {
        break missingId;
      }

      id = R.id.toolbarCatalogFilters;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast happens only here, after all children are found; a root of another type passes
      // every lookup and then fails with ClassCastException instead of the missing-view error.
      return new CatalogFiltersBinding((CoordinatorLayout) rootView, appBarLayout,
          saveFiltersButton, recyclerViewCatalogFilters, stateViewFlipper, textViewClearButton, toolbar);
    }
    // getResourceName turns the integer id into its package:id/name form for the message; for
    // example, a missing toolbar gives a message ending in id/toolbarCatalogFilters.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
