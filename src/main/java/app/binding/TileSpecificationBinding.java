/*
 * Binds a FrameLayout-rooted layout whose only required child is a TileInfoView. bind finds it by
 * ID and returns a holder with the cast root and that view, or throws a NullPointerException
 * carrying the missing ID's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.TileInfoView;

public final class TileSpecificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TileInfoView generalTile;

  private TileSpecificationBinding(@NonNull FrameLayout rootView,
      @NonNull TileInfoView generalTile) {
    this.rootView = rootView;
    this.generalTile = generalTile;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TileSpecificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tileSpecificationGeneral;
      // The generic lookup takes its type, TileInfoView, from the assignment, so a view of another
      // class under this ID fails with ClassCastException rather than the missing-view error.
      TileInfoView generalTile = ViewBindings.findChildViewById(rootView, id);
      if (generalTile == null) {
        break missingId;
      }

      return new TileSpecificationBinding((FrameLayout) rootView, generalTile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
