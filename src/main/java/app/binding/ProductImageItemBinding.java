/*
 * Binds a product image item under a ConstraintLayout root: an action image, the product image and
 * a separate clickable-area view. `bind` finds the three in order. It throws a
 * NullPointerException with the first missing id's name, or else builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class ProductImageItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView actionImage;

  public final ImageView productImage;

  /**
   * Held as a plain View. findChildViewById's return type follows the variable it is assigned to,
   * so no cast to a subclass is made for this field.
   */
  public final View clickableArea;

  private ProductImageItemBinding(ConstraintLayout rootView, ImageView actionImage,
      ImageView productImage, View clickableArea) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.productImage = productImage;
    this.clickableArea = clickableArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductImageItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageViewAction;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.imageViewProductImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.viewProductImageClickableArea;
      View clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so a root of another type gets a
      // ClassCastException rather than the missing-view message.
      return new ProductImageItemBinding((ConstraintLayout) rootView, actionImage, productImage,
          clickableArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
