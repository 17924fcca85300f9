/*
 * Gives typed access to a rating dialog layout: a ConstraintLayout root with a title text, a
 * RateRoundView for the stars, and the buttons buttonStarsSend and buttonButtonStarsLater. bind
 * looks up the four children in order and throws NullPointerException with the resource name of
 * the first missing one; otherwise it returns a binding whose fields are all set.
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
import ru.ixvaza.app.presentation.views.RateRoundView;

public final class RatingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonButtonStarsLater;

  @NonNull
  public final MaterialButton buttonStarsSend;

  /**
   * Project view type RateRoundView; bind only checks that it exists and leaves its rating as
   * inflated.
   */
  @NonNull
  public final RateRoundView ratingBarStars;

  @NonNull
  public final AppCompatTextView textViewStarsTitle;

  private RatingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonButtonStarsLater, @NonNull MaterialButton buttonStarsSend,
      @NonNull RateRoundView ratingBarStars, @NonNull AppCompatTextView textViewStarsTitle) {
    this.rootView = rootView;
    this.buttonButtonStarsLater = buttonButtonStarsLater;
    this.buttonStarsSend = buttonStarsSend;
    this.ratingBarStars = ratingBarStars;
    this.textViewStarsTitle = textViewStarsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its id.
    int id;
    // On a missing child, id stays at that view's id. For example, without ratingBarStars the
    // message names it and textViewStarsTitle is never looked up.
    missingId: {
      id = R.id.buttonButtonStarsLater;
      MaterialButton buttonButtonStarsLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonButtonStarsLater == null) {
        break missingId;
      }

      id = R.id.buttonStarsSend;
      MaterialButton buttonStarsSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonStarsSend == null) {
        break missingId;
      }

      id = R.id.ratingBarStars;
      RateRoundView ratingBarStars = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarStars == null) {
        break missingId;
      }

      id = R.id.textViewStarsTitle;
      AppCompatTextView textViewStarsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStarsTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all four
      // lookups have passed.
      return new RatingDialogBinding((ConstraintLayout) rootView, buttonButtonStarsLater,
          buttonStarsSend, ratingBarStars, textViewStarsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
