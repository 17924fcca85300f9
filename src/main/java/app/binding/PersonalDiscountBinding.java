/*
 * Holds typed references to a FrameLayout-rooted view with two AppCompatTextView children, a
 * discount description and a discount value. bind finds both children by id and then casts the
 * root into the private constructor. A missing child produces a NullPointerException naming its
 * resource, and a wrong class produces ClassCastException.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class PersonalDiscountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView discountDescription;

  @NonNull
  public final AppCompatTextView discountValue;

  private PersonalDiscountBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView discountDescription, @NonNull AppCompatTextView discountValue) {
    this.rootView = rootView;
    this.discountDescription = discountDescription;
    this.discountValue = discountValue;
  }

  /**
   * Returns the view given to bind, typed as the FrameLayout it was cast to.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalDiscountBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The description is searched for before the value. When both are missing, the message names
      // the description id and the value id is never looked up.
      id = R.id.textViewPersonalPriceDiscountDescription;
      AppCompatTextView discountDescription = ViewBindings.findChildViewById(rootView, id);
      if (discountDescription == null) {
        break missingId;
      }

      id = R.id.textViewPersonalPriceDiscountValue;
      AppCompatTextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      // The root cast runs only after both children exist, so a layout missing a text view is
      // reported as missing before its root class is checked.
      return new PersonalDiscountBinding((FrameLayout) rootView, discountDescription, discountValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
