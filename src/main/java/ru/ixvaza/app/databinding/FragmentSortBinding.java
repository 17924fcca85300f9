/*
 * bind finds the single ComposeView under a FrameLayout root and wraps both; getRoot returns the
 * FrameLayout.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Binding of layout/fragment_sort: the Compose view the listing's sort sheet draws its list in.
 */
public final class FragmentSortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding only stores this ComposeView; nothing here sets its content.
   */
  @NonNull
  public final ComposeView composeViewCatalogSort;

  private FragmentSortBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeViewCatalogSort) {
    this.rootView = rootView;
    this.composeViewCatalogSort = composeViewCatalogSort;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSortBinding bind(@NonNull View rootView) {
    // The lookup uses R.id.composeViewCatalogSort directly, and the message below names that same
    // id if it returns null.
    ComposeView composeViewCatalogSort = ViewBindings.findChildViewById(rootView, R.id.composeViewCatalogSort);
    if (composeViewCatalogSort == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.composeViewCatalogSort)));
    }
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new FragmentSortBinding((FrameLayout) rootView, composeViewCatalogSort);
  }
}
