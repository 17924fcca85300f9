/*
 * Binds a list layout whose root is a ConstraintLayout holding a RecyclerView and a title
 * TextView. The root itself also serves as `contentLayout`, so both fields point to the same
 * object. Only the two children are looked up, and a missing one ends `bind` with a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class ElementsListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout contentLayout;

  public final RecyclerView elementsRecycler;

  public final TextView titleText;

  private ElementsListBinding(ConstraintLayout rootView, ConstraintLayout contentLayout,
      RecyclerView elementsRecycler, TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.elementsRecycler = elementsRecycler;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementsListBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken by cast rather than by id lookup. A root of another type throws
      // ClassCastException before any id is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerElements;
      RecyclerView elementsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (elementsRecycler == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ElementsListBinding((ConstraintLayout) rootView, contentLayout, elementsRecycler,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
