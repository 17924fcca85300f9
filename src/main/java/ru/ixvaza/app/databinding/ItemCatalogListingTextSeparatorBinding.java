/*
 * bind finds the header text view under a FrameLayout root and stores both; getRoot returns that
 * root.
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
 * Binding of layout/item_catalog_listing_text_separator: a header text between listing blocks.
 */
public final class ItemCatalogListingTextSeparatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Points at the root itself, so it needs no lookup and only the text view can be missing.
   */
  @NonNull
  public final FrameLayout frameLayoutTextBlock;

  @NonNull
  public final TextView textBlockView;

  /**
   * Takes only the text view; the root fills both rootView and frameLayoutTextBlock.
   */
  private ItemCatalogListingTextSeparatorBinding(@NonNull FrameLayout rootView, @NonNull TextView textBlockView) {
    this.rootView = rootView;
    this.frameLayoutTextBlock = rootView;
    this.textBlockView = textBlockView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogListingTextSeparatorBinding bind(@NonNull View rootView) {
    // id stays R.id.textBlockView, so the message names that view when the lookup returns null.
    int id = R.id.textBlockView;
    TextView textBlockView = ViewBindings.findChildViewById(rootView, id);
    if (textBlockView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemCatalogListingTextSeparatorBinding((FrameLayout) rootView, textBlockView);
  }
}
