/*
 * Binds a LinearLayoutCompat row holding two AppCompatTextViews, a count and a title. bind finds
 * the count first, then the title, and throws a NullPointerException with the resource name of the
 * first one missing; otherwise it casts the root and builds the binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class ShopFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView shopFilterCount;

  @NonNull
  public final AppCompatTextView shopFilterTitle;

  private ShopFilterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView shopFilterCount, @NonNull AppCompatTextView shopFilterTitle) {
    this.rootView = rootView;
    this.shopFilterCount = shopFilterCount;
    this.shopFilterTitle = shopFilterTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopFilterBinding bind(@NonNull View rootView) {
    // Holds the id last looked up. When the count view is missing, the title is never searched
    // for, so the message names only the count's id.
    int id;
    missingId: {
      id = R.id.textViewShopFilterCount;
      AppCompatTextView shopFilterCount = ViewBindings.findChildViewById(rootView, id);
      if (shopFilterCount == null) {
        break missingId;
      }

      id = R.id.textViewShopFilterTitle;
      AppCompatTextView shopFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopFilterTitle == null) {
        break missingId;
      }

      // The root is cast here, so a root of another type fails with ClassCastException only once
      // both text views exist.
      return new ShopFilterBinding((LinearLayoutCompat) rootView, shopFilterCount, shopFilterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
