/*
 * Binds a FrameLayout-rooted layout built from five included sub-layouts and a ViewFlipper. For
 * each included layout, bind finds the container view by ID and stops with a NullPointerException
 * if it is missing. Otherwise it hands that container to the sub-layout's own binding class before
 * moving on to the next ID. The nested bindings and the flipper are stored in final fields, so
 * callers reach the inner views through the nested objects.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class RateFlipperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * These five fields hold nested bindings, not views; each is created in bind from the container
   * found under the matching ID.
   */
  @NonNull
  public final ErrorDialogBinding errorPanel;

  @NonNull
  public final FeedbackBinding feedbackPanel;

  @NonNull
  public final QuestionBinding questionPanel;

  @NonNull
  public final RatingDialogBinding starsPanel;

  @NonNull
  public final FeedbackDialogBinding thanksPanel;

  @NonNull
  public final ViewFlipper rateFlipper;

  private RateFlipperBinding(@NonNull FrameLayout rootView, @NonNull ErrorDialogBinding errorPanel,
      @NonNull FeedbackBinding feedbackPanel, @NonNull QuestionBinding questionPanel,
      @NonNull RatingDialogBinding starsPanel, @NonNull FeedbackDialogBinding thanksPanel,
      @NonNull ViewFlipper rateFlipper) {
    this.rootView = rootView;
    this.errorPanel = errorPanel;
    this.feedbackPanel = feedbackPanel;
    this.questionPanel = questionPanel;
    this.starsPanel = starsPanel;
    this.thanksPanel = thanksPanel;
    this.rateFlipper = rateFlipper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateFlipperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // The nested bind runs immediately, so a problem inside the included layout surfaces here,
      // before later IDs are checked. It is not caught in this method and escapes to the caller as
      // whatever that bind throws.
      ErrorDialogBinding errorPanelBinding = ErrorDialogBinding.bind(layoutError);

      id = R.id.layoutFeedback;
      View layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }
      FeedbackBinding feedbackPanelBinding = FeedbackBinding.bind(layoutFeedback);

      id = R.id.layoutQuestion;
      View layoutQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestion == null) {
        break missingId;
      }
      QuestionBinding questionPanelBinding = QuestionBinding.bind(layoutQuestion);

      id = R.id.layoutStars;
      View layoutStars = ViewBindings.findChildViewById(rootView, id);
      if (layoutStars == null) {
        break missingId;
      }
      RatingDialogBinding starsPanelBinding = RatingDialogBinding.bind(layoutStars);

      id = R.id.layoutThanks;
      View layoutThanks = ViewBindings.findChildViewById(rootView, id);
      if (layoutThanks == null) {
        break missingId;
      }
      FeedbackDialogBinding thanksPanelBinding = FeedbackDialogBinding.bind(layoutThanks);

      // The flipper is looked up last, so a missing flipper is reported only after all five
      // included layouts have been bound.
      id = R.id.viewFlipperRate;
      ViewFlipper rateFlipper = ViewBindings.findChildViewById(rootView, id);
      if (rateFlipper == null) {
        break missingId;
      }

      return new RateFlipperBinding((FrameLayout) rootView, errorPanelBinding, feedbackPanelBinding,
          questionPanelBinding, starsPanelBinding, thanksPanelBinding, rateFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
