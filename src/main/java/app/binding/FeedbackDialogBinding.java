/*
 * Binds the close button and title text of a dialog layout whose root is a LinearLayout. bind
 * finds both children by id and either builds the binding or throws, naming the first one that is
 * absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class FeedbackDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final AppCompatTextView textViewFeedbackTitle;

  private FeedbackDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonClose,
      @NonNull AppCompatTextView textViewFeedbackTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.textViewFeedbackTitle = textViewFeedbackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported. The close button is checked first, so if both are
    // missing the message names buttonClose.
    missingId: {
      id = R.id.buttonClose;
      MaterialButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.textViewFeedbackTitle;
      AppCompatTextView textViewFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedbackTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is given a root of another type.
      return new FeedbackDialogBinding((LinearLayout) rootView, buttonClose, textViewFeedbackTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
