/*
 * Gathers the catalog filter screen's app bar, save button, list, search field, clear text view
 * and toolbar under a CoordinatorLayout root. `bind` fetches them in a fixed order. It either
 * returns a complete binding or throws a NullPointerException naming the first id it could not
 * find, so a caller never gets a binding with a null field.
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
import ru.ixvaza.app.presentation.views.CustomSearchView;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class CatalogFilterBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final StatefulMaterialButton saveFiltersButton;

  public final RecyclerView recyclerViewCatalogFiltersAdditional;

  public final CustomSearchView searchView;

  public final TextView textViewClearButton;

  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from `bind`, after every view has been checked for null.
   */
  private CatalogFilterBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
      StatefulMaterialButton saveFiltersButton, RecyclerView recyclerView,
      CustomSearchView searchView, TextView clearButton, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.saveFiltersButton = saveFiltersButton;
    this.recyclerViewCatalogFiltersAdditional = recyclerView;
    this.searchView = searchView;
    this.textViewClearButton = clearButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogFilterBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // The labelled block lets each check jump straight to the error path with `id` still set to
    // the failed lookup. With six lookups, a missing clear button and toolbar together report
    // textViewClearButton, the earlier of the two.
    missingId: {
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

      id = R.id.recyclerViewCatalogFiltersAdditional;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.textViewClearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.toolbarCatalogFilterAdditional;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only this return leaves the block normally.
      return new CatalogFilterBinding((CoordinatorLayout) rootView, appBarLayout,
          saveFiltersButton, recyclerView, searchView, clearButton, toolbar);
    }
    // getResourceName gives the id in its package:type/entry form, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
