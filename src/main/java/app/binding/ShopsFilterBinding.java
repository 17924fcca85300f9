/*
 * Binds a FrameLayout-rooted layout whose single required child is a RecyclerView. bind looks that
 * list up by ID and either returns a new instance holding the cast root and the list, or throws a
 * NullPointerException naming the missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class ShopsFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView filterList;

  private ShopsFilterBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView filterList) {
    this.rootView = rootView;
    this.filterList = filterList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopsFilterBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, any break means the RecyclerView ID was not found under rootView.
    missingId: {
      id = R.id.recyclerViewShopsFilter;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      return new ShopsFilterBinding((FrameLayout) rootView, filterList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
