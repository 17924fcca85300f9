/*
 * Wraps a CardView-rooted layout holding an ImageView and a separate clickable View. bind looks
 * both up once by resource id and exposes them as final fields, or throws a NullPointerException
 * naming the missing resource instead of returning a partial binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import ru.ixvaza.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerRegisterBinding implements ViewBinding {
  private final CardView root;

  public final ImageView imageViewRegisterBanner;

  public final View clickableArea;

  private BannerRegisterBinding(CardView root, ImageView image, View clickableArea) {
    this.root = root;
    this.imageViewRegisterBanner = image;
    this.clickableArea = clickableArea;
  }

  @Override
  public CardView getRoot() {
    return root;
  }

  public static BannerRegisterBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first child not
    // found. The root is cast to CardView only once both children are present.
    missingId: {
      id = R.id.imageViewRegisterBanner;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.viewRegisterClickableArea;
      View clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      return new BannerRegisterBinding((CardView) rootView, image, clickableArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
