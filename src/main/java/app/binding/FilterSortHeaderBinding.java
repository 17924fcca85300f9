/*
 * Gives typed access to the filter-and-sort header layout: two dividers, three icons, a list of
 * quick filters, a sort container with its title, a filter count label and a blocking view, all
 * inside a ConstraintLayout. inflate builds the layout from view_filter_sort_header and passes its
 * root to bind. bind then resolves the ten children by ID in declaration order. The first missing
 * child stops binding with a NullPointerException that carries its resource name, so callers get
 * either a complete binding or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class FilterSortHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final ImageView filtersIcon;

  @NonNull
  public final ImageView sortByIcon;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final RecyclerView fastFiltersRecycler;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final LinearLayout sortByContainer;

  @NonNull
  public final TextView filtersCountText;

  @NonNull
  public final TextView sortByTitle;

  /**
   * Looked up as a generic View, so no particular subclass is required under the viewBlocking ID.
   */
  @NonNull
  public final View blockingView;

  private FilterSortHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View firstDivider, @NonNull ImageView filtersIcon, @NonNull ImageView sortByIcon,
      @NonNull ImageView typeIcon, @NonNull RecyclerView fastFiltersRecycler,
      @NonNull View secondDivider, @NonNull LinearLayout sortByContainer,
      @NonNull TextView filtersCountText, @NonNull TextView sortByTitle, @NonNull View blockingView) {
    this.rootView = rootView;
    this.firstDivider = firstDivider;
    this.filtersIcon = filtersIcon;
    this.sortByIcon = sortByIcon;
    this.typeIcon = typeIcon;
    this.fastFiltersRecycler = fastFiltersRecycler;
    this.secondDivider = secondDivider;
    this.sortByContainer = sortByContainer;
    this.filtersCountText = filtersCountText;
    this.sortByTitle = sortByTitle;
    this.blockingView = blockingView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSortHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the header's own root; attaching is done
    // separately, so bind always receives that root.
    View root = inflater.inflate(R.layout.view_filter_sort_header, parent, false);
    // parent is marked nullable but is dereferenced when attachToParent is true, so callers
    // passing true have to supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSortHeaderBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried; after a break it identifies the view that failed.
    int id;
    missingId: {
      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.iconFilters;
      ImageView filtersIcon = ViewBindings.findChildViewById(rootView, id);
      if (filtersIcon == null) {
        break missingId;
      }

      id = R.id.iconSortBy;
      ImageView sortByIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortByIcon == null) {
        break missingId;
      }

      id = R.id.iconType;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      // The ID recyclerViewFastFilters differs from the field fastFiltersRecycler; renaming the ID
      // in the layout requires changing the constant here too.
      id = R.id.recyclerViewFastFilters;
      RecyclerView fastFiltersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fastFiltersRecycler == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.sortByContainer;
      LinearLayout sortByContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortByContainer == null) {
        break missingId;
      }

      id = R.id.textCountFilters;
      TextView filtersCountText = ViewBindings.findChildViewById(rootView, id);
      if (filtersCountText == null) {
        break missingId;
      }

      id = R.id.titleSortBy;
      TextView sortByTitle = ViewBindings.findChildViewById(rootView, id);
      if (sortByTitle == null) {
        break missingId;
      }

      id = R.id.viewBlocking;
      View blockingView = ViewBindings.findChildViewById(rootView, id);
      if (blockingView == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found, so a missing child is reported
      // before a wrong root type would be.
      return new FilterSortHeaderBinding((ConstraintLayout) rootView, firstDivider, filtersIcon,
          sortByIcon, typeIcon, fastFiltersRecycler, secondDivider, sortByContainer,
          filtersCountText, sortByTitle, blockingView);
    }
    // For example, if iconType is absent, the block exits with id equal to R.id.iconType after
    // four lookups, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
