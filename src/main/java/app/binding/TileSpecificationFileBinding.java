/*
 * Wraps a FrameLayout whose only bound child is a TileInfoView. bind either returns the binding or
 * throws a NullPointerException naming the missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.TileInfoView;

public final class TileSpecificationFileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TileInfoView tileSpecification;

  private TileSpecificationFileBinding(@NonNull FrameLayout rootView,
      @NonNull TileInfoView tileSpecification) {
    this.rootView = rootView;
    this.tileSpecification = tileSpecification;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a single child there is only one id that can be reported on failure.
   */
  @NonNull
  public static TileSpecificationFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tileSpecificationFile;
      TileInfoView tileSpecification = ViewBindings.findChildViewById(rootView, id);
      if (tileSpecification == null) {
        break missingId;
      }

      // The FrameLayout cast is not checked beforehand and throws a ClassCastException for any
      // other root type.
      return new TileSpecificationFileBinding((FrameLayout) rootView, tileSpecification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
