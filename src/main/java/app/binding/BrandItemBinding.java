/*
 * Binds a brand item whose root must be a FrameLayout holding the brand image view, giving callers
 * typed access to both.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class BrandItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView brandImage;

  private BrandItemBinding(FrameLayout rootView, ImageView brandImage) {
    this.rootView = rootView;
    this.brandImage = brandImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandItemBinding bind(@NonNull View rootView) {
    int id = R.id.imageViewBrand;
    ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
    if (brandImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs only after the image is found, so a root of another type fails with
    // ClassCastException instead of the missing-view error.
    return new BrandItemBinding((FrameLayout) rootView, brandImage);
  }
}
