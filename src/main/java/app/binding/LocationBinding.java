/*
 * Holds typed references to the name and region text views inside a LinearLayout root, and is
 * built only through bind. bind looks up each child in turn and stops at the first one missing,
 * turning that resource id into a name for the NullPointerException message.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class LocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView; bind casts the root and passes it for both
   * arguments.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView locationRegion;

  private LocationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView locationName, @NonNull TextView locationRegion) {
    this.rootView = rootView;
    this.layout = layout;
    this.locationName = locationName;
    this.locationRegion = locationRegion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationBinding bind(@NonNull View rootView) {
    LinearLayout layout = (LinearLayout) rootView;
    int id;
    // id always holds the last id tried, so a break reports exactly that view: with the name
    // present but the region absent, the message carries the region's resource name.
    missingId: {
      id = R.id.textViewLocationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.textViewLocationRegion;
      TextView locationRegion = ViewBindings.findChildViewById(rootView, id);
      if (locationRegion == null) {
        break missingId;
      }

      return new LocationBinding((LinearLayout) rootView, layout, locationName, locationRegion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
