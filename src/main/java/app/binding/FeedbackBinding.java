/*
 * Binds the feedback form under a LinearLayout root: a later button, a send button, the text input
 * and its layout, and a title. `bind` looks each one up by id in a fixed order. It either builds
 * the binding from all five or throws a NullPointerException that names the first missing id.
 * getRoot returns the root typed as a LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulTextButton;

public final class FeedbackBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MaterialButton laterButton;

  public final StatefulTextButton sendButton;

  /**
   * The editable field. `feedbackInputLayout` is a separate view found by its own id, so both must
   * exist in the layout for `bind` to succeed.
   */
  public final TextInputEditText feedbackInput;

  public final TextInputLayout feedbackInputLayout;

  public final AppCompatTextView feedbackTitle;

  private FeedbackBinding(LinearLayout rootView, MaterialButton laterButton,
      StatefulTextButton sendButton, TextInputEditText feedbackInput,
      TextInputLayout feedbackInputLayout, AppCompatTextView feedbackTitle) {
    this.rootView = rootView;
    this.laterButton = laterButton;
    this.sendButton = sendButton;
    this.feedbackInput = feedbackInput;
    this.feedbackInputLayout = feedbackInputLayout;
    this.feedbackTitle = feedbackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in this order: later, send, input, input layout, title. If only the title is
    // missing, all four earlier lookups succeed and the message names textViewFeedbackTitle.
    missingId: {
      id = R.id.buttonFeedbackLater;
      MaterialButton laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.buttonSendFeedback;
      StatefulTextButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.textInputEditTextFeedback;
      TextInputEditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.textInputLayoutFeedback;
      TextInputLayout feedbackInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInputLayout == null) {
        break missingId;
      }

      id = R.id.textViewFeedbackTitle;
      AppCompatTextView feedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all five views are found, so a root of
      // another type throws ClassCastException.
      return new FeedbackBinding((LinearLayout) rootView, laterButton, sendButton, feedbackInput,
          feedbackInputLayout, feedbackTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
