/*
 * Binds a FrameLayout-rooted layout to its image and text children. bind fetches the two views by
 * ID and throws a NullPointerException naming the first one not found; otherwise it casts the root
 * and hands all three views to the private constructor, whose fields stay fixed afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class CheckedItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView checkImage;

  @NonNull
  public final AppCompatTextView title;

  private CheckedItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView checkImage,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckedItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return and lands on the throw below, with id
    // still set to the view that was just searched for.
    missingId: {
      id = R.id.imageViewCheck;
      AppCompatImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CheckedItemBinding((FrameLayout) rootView, checkImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
