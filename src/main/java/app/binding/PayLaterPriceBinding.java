/*
 * Collects the views of a ConstraintLayout-rooted layout into fixed public fields: a nested
 * ConstraintLayout, an image, a RecyclerView and two text views. bind looks them up by ID in a set
 * order. On the first absent one, it converts that ID to its resource name and throws a
 * NullPointerException; otherwise it passes the cast root and all five children to the private
 * constructor.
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

public final class PayLaterPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child container distinct from rootView and found by its own ID, even though both share the
   * ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final AppCompatImageView descriptionImage;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView priceText;

  private PayLaterPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout priceLayout, @NonNull AppCompatImageView descriptionImage,
      @NonNull RecyclerView recycler, @NonNull TextView descriptionText,
      @NonNull TextView priceText) {
    this.rootView = rootView;
    this.priceLayout = priceLayout;
    this.descriptionImage = descriptionImage;
    this.recycler = recycler;
    this.descriptionText = descriptionText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayLaterPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintLayoutPayLaterPrice;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.imageViewPayLaterDescription;
      AppCompatImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
        break missingId;
      }

      id = R.id.recyclerPayLater;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.textViewPayLaterDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new PayLaterPriceBinding((ConstraintLayout) rootView, priceLayout, descriptionImage,
          recycler, descriptionText, priceText);
    }
    // Reached only through a break, so id is the one whose lookup returned null; getResourceName
    // turns the integer into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
