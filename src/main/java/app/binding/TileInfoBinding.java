/*
 * Binds an info tile with an image, a title and a subtitle inside a ConstraintLayout root. inflate
 * builds the view_tile_info layout and passes the inflated root to bind. bind looks up the three
 * children in a fixed order and throws naming the first one absent. Otherwise it stores them in
 * final fields through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class TileInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewTileInfo;

  @NonNull
  public final AppCompatTextView textViewTileInfoSubtitle;

  @NonNull
  public final AppCompatTextView textViewTileInfoTitle;

  private TileInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewTileInfo,
      @NonNull AppCompatTextView textViewTileInfoSubtitle,
      @NonNull AppCompatTextView textViewTileInfoTitle) {
    this.rootView = rootView;
    this.imageViewTileInfo = imageViewTileInfo;
    this.textViewTileInfoSubtitle = textViewTileInfoSubtitle;
    this.textViewTileInfoTitle = textViewTileInfoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TileInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than parent, while
    // parent still supplies layout parameters. Adding it by hand afterwards keeps that inflated
    // root as the binding root whether or not it is attached.
    View root = inflater.inflate(R.layout.view_tile_info, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so a missing child throws after the view is already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TileInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left for the error below.
    int id;
    missingId: {
      id = R.id.imageViewTileInfo;
      AppCompatImageView imageViewTileInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTileInfo == null) {
        break missingId;
      }

      id = R.id.textViewTileInfoSubtitle;
      AppCompatTextView textViewTileInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTileInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTileInfoTitle;
      AppCompatTextView textViewTileInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTileInfoTitle == null) {
        break missingId;
      }

      return new TileInfoBinding((ConstraintLayout) rootView, imageViewTileInfo,
          textViewTileInfoSubtitle, textViewTileInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
