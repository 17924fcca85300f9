/*
 * Binds the empty-catalog placeholder: a button, hint text, icon and title found under a given
 * root. inflate adds the layout's views to a caller-supplied parent and then binds that parent, so
 * the binding's root is the parent, not a newly created view. bind can also be called directly on
 * a hierarchy that is already inflated. Lookups stop at the first missing id and raise an
 * exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class EmptyCatalogBinding implements ViewBinding {
  /**
   * Typed as plain View rather than a layout class, because inflate passes in the parent, whatever
   * its class.
   */
  private final View rootView;

  public final StatefulMaterialButton containerButton;

  public final TextView hintText;

  public final ImageView iconImage;

  public final TextView titleText;

  private EmptyCatalogBinding(View rootView, StatefulMaterialButton containerButton,
      TextView hintText, ImageView iconImage, TextView titleText) {
    this.rootView = rootView;
    this.containerButton = containerButton;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static EmptyCatalogBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id left at the missing id, which skips the constructor
    // and reaches the throw.
    missingId: {
      id = R.id.buttonEmptyContainer;
      StatefulMaterialButton containerButton = ViewBindings.findChildViewById(rootView, id);
      if (containerButton == null) {
        break missingId;
      }

      id = R.id.hintEmptyContainer;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.iconEmptyContainer;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleEmptyContainer;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // No cast is applied to rootView here, so any root type is accepted as long as all four
      // children are found beneath it.
      return new EmptyCatalogBinding(rootView, containerButton, hintText, iconImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent must be non-null. The two-argument inflate attaches the inflated views to parent, and
   * the lookups then run against parent, so there is no separate root to return.
   */
  public static EmptyCatalogBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Calling this twice on the same parent adds a second copy of the layout's views under it.
    inflater.inflate(R.layout.view_empty_catalog, parent);
    return bind(parent);
  }
}
