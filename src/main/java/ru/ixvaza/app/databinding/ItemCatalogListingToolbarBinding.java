/*
 * Wraps a root that is itself the header view, so bind does no child lookups.
 */
package ru.ixvaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.ixvaza.app.presentation.views.FilterSortHeaderView;

/**
 * Binding of layout/item_catalog_listing_toolbar: the listing's sort, view type and filter header.
 */
public final class ItemCatalogListingToolbarBinding implements ViewBinding {
  @NonNull
  private final FilterSortHeaderView rootView;

  /**
   * The same object as rootView, exposed under the header's own field name.
   */
  @NonNull
  public final FilterSortHeaderView filterSortHeader;

  private ItemCatalogListingToolbarBinding(@NonNull FilterSortHeaderView rootView) {
    this.rootView = rootView;
    this.filterSortHeader = rootView;
  }

  @NonNull
  @Override
  public FilterSortHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogListingToolbarBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is caught here with a message naming
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemCatalogListingToolbarBinding((FilterSortHeaderView) rootView);
  }
}
