/*
 * Binds one product row of search results: an image, a price, an old price and a title inside a
 * ConstraintLayout. bind looks up the four children by ID in that order and exits the labeled
 * block on the first null. It then throws NullPointerException with that ID's resource name; when
 * all four are present, it builds the binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class SearchProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView productImage;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView oldPriceText;

  @NonNull
  public final AppCompatTextView titleText;

  private SearchProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView productImage, @NonNull AppCompatTextView priceText,
      @NonNull AppCompatTextView oldPriceText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.priceText = priceText;
    this.oldPriceText = oldPriceText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchProductItemBinding bind(@NonNull View rootView) {
    // Holds the ID being resolved, so the exception after the block can name it.
    int id;
    missingId: {
      id = R.id.imageViewSearchProduct;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.textViewSearchPrice;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The old price has its own ID, textViewSearchPriceOld, so both price views are required in
      // the layout for binding to succeed.
      id = R.id.textViewSearchPriceOld;
      AppCompatTextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.textViewSearchTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children are found; another root
      // type throws ClassCastException here.
      return new SearchProductItemBinding((ConstraintLayout) rootView, productImage, priceText,
          oldPriceText, titleText);
    }
    // For example, a layout without textViewSearchTitle passes three lookups, breaks with id set
    // to that ID, and the message reports its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
