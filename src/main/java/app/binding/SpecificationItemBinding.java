/*
 * Binds one specification row: a ConstraintLayout root with an icon, a nested RecyclerView and a
 * title text view. bind checks these three children in order and either builds the binding with
 * the cast root or throws a NullPointerException carrying the resource name of the first child not
 * found.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class SpecificationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView visibleDetailsIcon;

  /**
   * A list nested inside this item; the binding only holds the reference and sets no adapter or
   * layout manager.
   */
  @NonNull
  public final RecyclerView specificationsRecycler;

  @NonNull
  public final TextView titleText;

  private SpecificationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView visibleDetailsIcon,
      @NonNull RecyclerView specificationsRecycler, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.visibleDetailsIcon = visibleDetailsIcon;
    this.specificationsRecycler = specificationsRecycler;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecificationItemBinding bind(@NonNull View rootView) {
    // Reassigned before each of the three lookups so that, after a break, it names the child that
    // failed. With the icon and recycler present but no title, the message uses
    // textViewSpecificationTitle.
    int id;
    missingId: {
      id = R.id.imageViewVisibleDetails;
      AppCompatImageView visibleDetailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (visibleDetailsIcon == null) {
        break missingId;
      }

      id = R.id.recyclerViewSpecifications;
      RecyclerView specificationsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (specificationsRecycler == null) {
        break missingId;
      }

      id = R.id.textViewSpecificationTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SpecificationItemBinding((ConstraintLayout) rootView, visibleDetailsIcon,
          specificationsRecycler, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
