/*
 * Wraps a layout whose root is itself a RecyclerView, so no children are looked up: bind casts the
 * given view, and both getRoot and recyclerViewShopsFilter return that same list.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/item_filter_wrapper: the shops list's row of status filters, a list itself.
 */
public final class ItemFilterWrapperBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;
  @NonNull
  public final RecyclerView recyclerViewShopsFilter;

  private ItemFilterWrapperBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
    this.recyclerViewShopsFilter = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterWrapperBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the view passed in is not a RecyclerView.
    return new ItemFilterWrapperBinding((RecyclerView) rootView);
  }
}
