/*
 * Holds the error dialog's accept and later buttons and its question title, all found under a
 * ConstraintLayout root. `bind` checks the accept button, then the later button, then the title.
 * The first one missing has its resource name put into a NullPointerException; otherwise the three
 * views and the cast root go to the private constructor.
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
import ru.ixvaza.app.presentation.views.StatefulTextButton;

public final class ErrorDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final StatefulTextButton acceptButton;

  public final MaterialButton laterButton;

  public final AppCompatTextView questionTitle;

  private ErrorDialogBinding(ConstraintLayout rootView, StatefulTextButton acceptButton,
      MaterialButton laterButton, AppCompatTextView questionTitle) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.laterButton = laterButton;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorDialogBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // Because `id` is reassigned before each lookup, reordering the lookups changes which id is
    // reported when several are missing. For example, with accept button and title both absent,
    // the message names buttonErrorAccept.
    missingId: {
      id = R.id.buttonErrorAccept;
      StatefulTextButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.buttonErrorLater;
      MaterialButton laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.textViewQuestionTitle;
      AppCompatTextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      // The cast happens only here, so a wrong root type throws ClassCastException after all three
      // lookups pass.
      return new ErrorDialogBinding((ConstraintLayout) rootView, acceptButton, laterButton, questionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
