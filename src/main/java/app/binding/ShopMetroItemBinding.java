/*
 * Wraps a LinearLayout row holding a marker image and a text view. bind finds both children by id
 * in the root passed to it and returns the binding. If either child is absent, it throws a
 * NullPointerException naming the first missing id instead.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class ShopMetroItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView metroMarker;

  @NonNull
  public final AppCompatTextView textViewShopMetroName;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private ShopMetroItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView metroMarker, @NonNull AppCompatTextView textViewShopMetroName) {
    this.rootView = rootView;
    this.metroMarker = metroMarker;
    this.textViewShopMetroName = textViewShopMetroName;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopMetroItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The image is looked up before the text. If both are missing, the marker id is the one
    // reported.
    missingId: {
      id = R.id.imageViewShopMetroMarker;
      AppCompatImageView metroMarker = ViewBindings.findChildViewById(rootView, id);
      if (metroMarker == null) {
        break missingId;
      }

      id = R.id.textViewShopMetroName;
      AppCompatTextView textViewShopMetroName = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopMetroName == null) {
        break missingId;
      }

      // The root is cast unchecked. A root of another type throws a ClassCastException here.
      return new ShopMetroItemBinding((LinearLayout) rootView, metroMarker, textViewShopMetroName);
    }
    // Converts the int id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
