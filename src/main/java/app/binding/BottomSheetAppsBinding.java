/*
 * Turns an already-inflated bottom-sheet view tree into typed references. bind looks up five
 * required children, then passes them with the root to the private constructor, which stores them
 * in final fields that callers read directly. The class inflates nothing itself, so the tree must
 * exist before bind is called. A lookup that comes back empty makes bind throw instead of
 * returning a partial binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.EmptyRecyclerView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class BottomSheetAppsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns the root typed as ConstraintLayout
   * instead of View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewTopHandle;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final StateViewFlipper stateViewFlipper;

  @NonNull
  public final TextView textViewAppsTitle;

  @NonNull
  public final TextView textViewEmpty;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so every instance comes from bind, which passes a non-null view for each argument.
   */
  private BottomSheetAppsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewTopHandle, @NonNull EmptyRecyclerView recyclerView,
      @NonNull StateViewFlipper stateViewFlipper, @NonNull TextView textViewAppsTitle,
      @NonNull TextView textViewEmpty) {
    this.rootView = rootView;
    this.imageViewTopHandle = imageViewTopHandle;
    this.recyclerView = recyclerView;
    this.stateViewFlipper = stateViewFlipper;
    this.textViewAppsTitle = textViewAppsTitle;
    this.textViewEmpty = textViewEmpty;
  }

  @NonNull
  public static BottomSheetAppsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each step sets id before its lookup and leaves the block on the first null. The throw below
    // then names exactly the first missing child, and children after it are never looked up.
    missingId: {
      id = R.id.imageViewTopHandle;
      ImageView imageViewTopHandle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTopHandle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateViewFlipper;
      StateViewFlipper stateViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipper == null) {
        break missingId;
      }

      id = R.id.textViewAppsTitle;
      TextView textViewAppsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppsTitle == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // five children were found.
      return new BottomSheetAppsBinding((ConstraintLayout) rootView, imageViewTopHandle,
          recyclerView, stateViewFlipper, textViewAppsTitle, textViewEmpty);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
