/*
 * Binds a prompt laid out in a ConstraintLayout with a title text and two buttons, accept and
 * later. bind resolves the accept button, then the later button, then the title. It throws a
 * NullPointerException naming the first missing id, and otherwise returns a binding exposing them
 * as final fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;

public final class QuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * acceptButton and laterButton share the MaterialButton type, so swapping their ids in bind
   * would still compile and bind each field to the other button.
   */
  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final MaterialButton laterButton;

  @NonNull
  public final AppCompatTextView titleText;

  private QuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton acceptButton, @NonNull MaterialButton laterButton,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.laterButton = laterButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.buttonQuestionAccept;
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.buttonQuestionLater;
      MaterialButton laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.textViewQuestionTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new QuestionBinding((ConstraintLayout) rootView, acceptButton, laterButton, titleText);
    }
    // For example, with both buttons present but textViewQuestionTitle absent, id holds the title
    // id here and the exception message ends with its package:id/textViewQuestionTitle name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
