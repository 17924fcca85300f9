/*
 * Gives typed access to a ConstraintLayout screen that holds a button, an image, and title and
 * body text views. bind looks up the four children in a fixed order and either returns the
 * finished binding or throws a NullPointerException naming the first id it could not find.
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

public final class NoWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView repairImage;

  @NonNull
  public final TextView repairText;

  @NonNull
  public final TextView titleText;

  private NoWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView repairImage, @NonNull TextView repairText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.repairImage = repairImage;
    this.repairText = repairText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoWebviewBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, and each break leaves it pointing at the missing
    // view. For example, if only textViewNoWebviewTitle is absent, the first three lookups succeed
    // and the message names that title id.
    int id;
    missingId: {
      id = R.id.buttonNoWebview;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageViewNoWebviewRepair;
      ImageView repairImage = ViewBindings.findChildViewById(rootView, id);
      if (repairImage == null) {
        break missingId;
      }

      id = R.id.textViewNoWebviewRepair;
      TextView repairText = ViewBindings.findChildViewById(rootView, id);
      if (repairText == null) {
        break missingId;
      }

      id = R.id.textViewNoWebviewTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs only after every child exists, so a missing child is reported before a
      // wrong root type.
      return new NoWebviewBinding((ConstraintLayout) rootView, button, repairImage, repairText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
