/*
 * Wraps an inflated tag-filter layout and exposes its title, chip group, icons and "show all" row
 * as typed fields. The static bind method is the only way to build an instance. It resolves each
 * child by resource id in a fixed order and either returns a fully populated binding or throws at
 * the first id it cannot find. The root view must be a ConstraintLayout, because it is cast to
 * that type and stored twice.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.tag.CatalogTagFilterChipGroupView;

public final class CatalogTagFilterBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object as rootLayout.
   */
  private final ConstraintLayout rootView;

  public final CatalogTagFilterChipGroupView chipGroup;

  public final ConstraintLayout parentLayout;

  /**
   * Not looked up by id: it holds the root view itself after a cast, so it always equals
   * getRoot().
   */
  public final ConstraintLayout rootLayout;

  /**
   * Bound from R.id.iconDescription; the constructor names it descriptionIcon, so parameter and
   * field names differ.
   */
  public final AppCompatImageView iconDescription;

  public final AppCompatImageView showAllIcon;

  public final LinearLayout linearLayoutShowAll;

  public final TextView showAllText;

  public final TextView titleText;

  private CatalogTagFilterBinding(ConstraintLayout rootView,
      CatalogTagFilterChipGroupView chipGroup, ConstraintLayout parentLayout,
      ConstraintLayout rootLayout, AppCompatImageView descriptionIcon,
      AppCompatImageView showAllIcon, LinearLayout showAllLayout, TextView showAllText,
      TextView titleText) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.parentLayout = parentLayout;
    this.rootLayout = rootLayout;
    this.iconDescription = descriptionIcon;
    this.showAllIcon = showAllIcon;
    this.linearLayoutShowAll = showAllLayout;
    this.showAllText = showAllText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Runs the lookups top to bottom; a view that exists but has a different class throws
   * ClassCastException at its assignment instead of reaching the missing-id message.
   */
  public static CatalogTagFilterBinding bind(View rootView) {
    int id;
    // The labeled block lets every failed lookup exit by break while id still holds the id that
    // failed, so the single throw below can name it. For example, if chipGroupFilterOptions is
    // found but constraintLayoutParent is not, the second break leaves id set to
    // R.id.constraintLayoutParent.
    missingId: {
      id = R.id.chipGroupFilterOptions;
      CatalogTagFilterChipGroupView chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.constraintLayoutParent;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // The root is cast rather than found because findChildViewById searches only below rootView.
      // A root of another type throws ClassCastException here, after the first two lookups have
      // already succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.iconDescription;
      AppCompatImageView descriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIcon == null) {
        break missingId;
      }

      id = R.id.imageViewShowAll;
      AppCompatImageView showAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (showAllIcon == null) {
        break missingId;
      }

      id = R.id.linearLayoutShowAll;
      LinearLayout showAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (showAllLayout == null) {
        break missingId;
      }

      id = R.id.textViewShowAll;
      TextView showAllText = ViewBindings.findChildViewById(rootView, id);
      if (showAllText == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CatalogTagFilterBinding((ConstraintLayout) rootView, chipGroup, parentLayout,
          rootLayout, descriptionIcon, showAllIcon, showAllLayout, showAllText, titleText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
