/*
 * Wraps a layout made of a single TextView: bind casts the view and keeps it both as the root and
 * as textViewSearchTotal, with no lookup by id.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/item_search_total: the number of products a search found.
 */
public final class ItemSearchTotalBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewSearchTotal;

  private ItemSearchTotalBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
    this.textViewSearchTotal = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTotalBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A view of any other type fails here with ClassCastException.
    return new ItemSearchTotalBinding((TextView) rootView);
  }
}
