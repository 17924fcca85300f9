package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import l3.a_2;
import l3.b_2;
import ru.ixvaza.app.R;

/**
 * Binding for a LinearLayout-rooted dialog with a required close button and a required title text
 * view.
 */
public final class FeedbackDialogBinding implements a_2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final AppCompatTextView textViewFeedbackTitle;

  private FeedbackDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonClose,
      @NonNull AppCompatTextView textViewFeedbackTitle) {
    // The root is stored here, but this class shows no getter for it.
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.textViewFeedbackTitle = textViewFeedbackTitle;
  }

  @NonNull
  public static FeedbackDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checks the button first, then the title. Only the first missing one is named in the error.
    missingId: {
      id = R.id.buttonClose;
      MaterialButton buttonClose = b_2.a(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.textViewFeedbackTitle;
      AppCompatTextView textViewFeedbackTitle = b_2.a(rootView, id);
      if (textViewFeedbackTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FeedbackDialogBinding((LinearLayout) rootView, buttonClose, textViewFeedbackTitle);
    }
    // The id still names the lookup that returned null, because each step assigns it before
    // looking up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
