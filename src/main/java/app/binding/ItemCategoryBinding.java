/*
 * Wraps one catalog tile whose root is a MaterialCardView holding an image view and a text view.
 * bind() finds the two children under the root and throws a NullPointerException naming the first
 * missing id. Otherwise it builds a binding that exposes the root both through getRoot() and as
 * cdItemCategory.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.ixvaza.app.R;

/**
 * Binding of layout/item_category: a catalog tile (card) with its picture and title.
 */
public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cdItemCategory;

  @NonNull
  public final ImageView imageViewPreview;

  @NonNull
  public final TextView tvTitle;

  private ItemCategoryBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imageViewPreview,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    // No lookup backs this field. It reuses the root reference, so bind() never checks any layout
    // id for it.
    this.cdItemCategory = rootView;
    this.imageViewPreview = imageViewPreview;
    this.tvTitle = tvTitle;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewPreview;
      ImageView imageViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a card surfaces
      // as ClassCastException rather than as a missing-id error.
      return new ItemCategoryBinding((MaterialCardView) rootView, imageViewPreview, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
