/*
 * Wraps an inflated ad banner whose root is a CardView and exposes its banner image and its
 * clickable area. The static bind method finds both children by id in a fixed order and then
 * builds the instance through the private constructor. Because the fields are final, the
 * references stay fixed for the life of the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class AdBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final View clickableArea;

  private AdBannerBinding(@NonNull CardView rootView, @NonNull ImageView bannerImage,
      @NonNull View clickableArea) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.clickableArea = clickableArea;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The image is looked up first and the clickable area second. If the image is missing, the
    // area is never searched for and the error names the image id.
    missingId: {
      id = R.id.imageViewAdvertisingBanner;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.viewAdvertisingClickableArea;
      View clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      return new AdBannerBinding((CardView) rootView, bannerImage, clickableArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
