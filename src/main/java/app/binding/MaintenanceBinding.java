/*
 * Gives typed access to the maintenance screen's button, image and three text views under a
 * ConstraintLayout root. bind checks the five children in a fixed order; the first one absent ends
 * the search and is named in the thrown NullPointerException, and nothing is constructed unless
 * all five are found. WebViewFragmentBinding calls bind on its own maintenance child, so these
 * requirements also hold inside that larger layout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class MaintenanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button maintenanceButton;

  @NonNull
  public final ImageView maintenanceImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView helper;

  @NonNull
  public final TextView maintenancePhone;

  private MaintenanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button maintenanceButton, @NonNull ImageView maintenanceImage,
      @NonNull TextView description, @NonNull TextView helper, @NonNull TextView maintenancePhone) {
    this.rootView = rootView;
    this.maintenanceButton = maintenanceButton;
    this.maintenanceImage = maintenanceImage;
    this.description = description;
    this.helper = helper;
    this.maintenancePhone = maintenancePhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaintenanceBinding bind(@NonNull View rootView) {
    // Set before each lookup and left untouched on break, so after the labeled block it identifies
    // the missing view.
    int id;
    missingId: {
      id = R.id.buttonMaintenance;
      Button maintenanceButton = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceButton == null) {
        break missingId;
      }

      id = R.id.imageViewMaintenance;
      ImageView maintenanceImage = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceImage == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.textViewHelper;
      TextView helper = ViewBindings.findChildViewById(rootView, id);
      if (helper == null) {
        break missingId;
      }

      id = R.id.textViewMaintenancePhone;
      TextView maintenancePhone = ViewBindings.findChildViewById(rootView, id);
      if (maintenancePhone == null) {
        break missingId;
      }

      // The cast comes last, so a wrong root type is detected only after all five children have
      // been found.
      return new MaintenanceBinding((ConstraintLayout) rootView, maintenanceButton,
          maintenanceImage, description, helper, maintenancePhone);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
