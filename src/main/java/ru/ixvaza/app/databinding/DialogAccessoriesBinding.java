/*
 * bind finds the sheet's three child views once and stores them in final fields, throwing if any
 * is absent. getRoot returns the ConstraintLayout they were found under.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Binding of layout/dialog_accessories: the accessories sheet's title, its "all" link and its list.
 */
public final class DialogAccessoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessoriesTitle;

  @NonNull
  public final LinearLayout layoutAccessoriesAll;

  @NonNull
  public final RecyclerView recyclerViewAccessories;

  /**
   * Private, so bind is the only way in and every field has passed its null check.
   */
  private DialogAccessoriesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accessoriesTitle,
      @NonNull LinearLayout layoutAccessoriesAll, @NonNull RecyclerView recyclerViewAccessories) {
    this.rootView = rootView;
    this.accessoriesTitle = accessoriesTitle;
    this.layoutAccessoriesAll = layoutAccessoriesAll;
    this.recyclerViewAccessories = recyclerViewAccessories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccessoriesBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so when a lookup fails the message names that view
    // and not a later one.
    int id = R.id.textViewAccessoriesTitle;
    TextView accessoriesTitle = ViewBindings.findChildViewById(rootView, id);
    if (accessoriesTitle != null) {
      id = R.id.layoutAccessoriesAll;
      LinearLayout layoutAccessoriesAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccessoriesAll != null) {
        id = R.id.recyclerViewAccessories;
        RecyclerView recyclerViewAccessories = ViewBindings.findChildViewById(rootView, id);
        if (recyclerViewAccessories != null) {
          // The cast throws ClassCastException if the root is not a ConstraintLayout.
          return new DialogAccessoriesBinding((ConstraintLayout) rootView, accessoriesTitle, layoutAccessoriesAll,
              recyclerViewAccessories);
        }
      }
    }
    // Reached only when a lookup returned null; for example, a missing layoutAccessoriesAll leaves
    // id at R.id.layoutAccessoriesAll.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
