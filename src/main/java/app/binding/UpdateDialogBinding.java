/*
 * Binds an update dialog layout, rooted at a ConstraintLayout, to its update button, logo image,
 * title and description. bind finds the four child views by id in order and throws a
 * NullPointerException naming the first one that is missing. Otherwise it returns a holder whose
 * rootLayout and rootView are the same view.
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

public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final ImageView imageViewCriticalUpdateLogo;

  /**
   * The same object as rootView, so getRoot and this field return one instance.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textViewUpdateDescription;

  @NonNull
  public final TextView textViewUpdateTitle;

  private UpdateDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonUpdate,
      @NonNull ImageView imageViewCriticalUpdateLogo, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView textViewUpdateDescription, @NonNull TextView textViewUpdateTitle) {
    this.rootView = rootView;
    this.buttonUpdate = buttonUpdate;
    this.imageViewCriticalUpdateLogo = imageViewCriticalUpdateLogo;
    this.rootLayout = rootLayout;
    this.textViewUpdateDescription = textViewUpdateDescription;
    this.textViewUpdateTitle = textViewUpdateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that the code after the labeled block can name the one
    // that failed.
    int id;
    missingId: {
      // The order decides which id is reported when several are absent. For example, with both
      // buttonUpdate and textViewUpdateTitle missing, only buttonUpdate is named.
      id = R.id.buttonUpdate;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.imageViewCriticalUpdateLogo;
      ImageView imageViewCriticalUpdateLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCriticalUpdateLogo == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing button or logo reports NullPointerException
      // first, while a root of the wrong type with both present throws ClassCastException before
      // the text views are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textViewUpdateDescription;
      TextView textViewUpdateDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateDescription == null) {
        break missingId;
      }

      id = R.id.textViewUpdateTitle;
      TextView textViewUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast repeats the one made for rootLayout.
      return new UpdateDialogBinding((ConstraintLayout) rootView, buttonUpdate,
          imageViewCriticalUpdateLogo, rootLayout, textViewUpdateDescription, textViewUpdateTitle);
    }
    // Reached only through a break, with id still set to the failed lookup, whose resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
