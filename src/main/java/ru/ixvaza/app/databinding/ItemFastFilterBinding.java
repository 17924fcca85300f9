/*
 * Holds typed references to the views of one inflated fast filter item, found once by bind so
 * callers need not search the tree again. The root is a FrameLayout, and filterTitle is looked up
 * by id under it.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Binding of layout/item_fast_filter: one fast filter chip with its title.
 */
public final class ItemFastFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView filterTitle;

  private ItemFastFilterBinding(@NonNull FrameLayout rootView, @NonNull TextView filterTitle) {
    this.rootView = rootView;
    // layout is the root object itself, not a separate child, so getRoot and layout return the
    // same view.
    this.layout = rootView;
    this.filterTitle = filterTitle;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFastFilterBinding bind(@NonNull View rootView) {
    int id = R.id.filterTitle;
    TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
    // A missing title fails at once, with the id's resource name in the message, so no binding is
    // ever made with a null field.
    if (filterTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemFastFilterBinding((FrameLayout) rootView, filterTitle);
  }
}
