/*
 * Holds typed references to the views of a ConstraintLayout-rooted layout and builds them through
 * the static bind method. bind looks up four child views by resource ID in a fixed order and stops
 * at the first one that is not found, throwing a NullPointerException that names that ID. Only
 * when every lookup succeeds does it call the private constructor, and after that no field is
 * reassigned.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class AccessoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accessoriesLayout;

  @NonNull
  public final RecyclerView accessoriesList;

  @NonNull
  public final TextView accessoriesTitle;

  @NonNull
  public final AppCompatImageView topHandleImage;

  private AccessoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accessoriesLayout, @NonNull RecyclerView accessoriesList,
      @NonNull TextView accessoriesTitle, @NonNull AppCompatImageView topHandleImage) {
    this.rootView = rootView;
    this.accessoriesLayout = accessoriesLayout;
    this.accessoriesList = accessoriesList;
    this.accessoriesTitle = accessoriesTitle;
    this.topHandleImage = topHandleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessoriesBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing;
    // the lookup order below decides which ID is reported when several are absent.
    int id;
    missingId: {
      id = R.id.imageViewTopHandle;
      AppCompatImageView topHandleImage = ViewBindings.findChildViewById(rootView, id);
      if (topHandleImage == null) {
        break missingId;
      }

      id = R.id.layoutAccessoriesAll;
      LinearLayout accessoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessoriesLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewAccessories;
      RecyclerView accessoriesList = ViewBindings.findChildViewById(rootView, id);
      if (accessoriesList == null) {
        break missingId;
      }

      id = R.id.textViewAccessoriesTitle;
      TextView accessoriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessoriesTitle == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a ConstraintLayout; any other root type fails here
      // with a ClassCastException even though all four children were found.
      return new AccessoriesBinding((ConstraintLayout) rootView, accessoriesLayout, accessoriesList,
          accessoriesTitle, topHandleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
