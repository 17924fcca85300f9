/*
 * Binds a review-summary layout with a ConstraintLayout root to twelve typed child references.
 * bind looks up every child by id in a fixed order, which is alphabetical by id, and breaks out at
 * the first one not found. It then either throws a NullPointerException naming that id or passes
 * all views to the private constructor. The constructor copies them into final public fields, and
 * getRoot exposes the root. The five CustomLinearProgressView fields are independent references
 * with no collection or ordering linking them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomCircularProgressView;
import ru.ixvaza.app.presentation.views.CustomLinearProgressView;

public final class ReviewSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier, bound like any other child. It is required, so a layout without it
   * makes bind throw even though it draws nothing itself.
   */
  @NonNull
  public final Barrier barrierReviewMainRating;

  /**
   * Typed as MaterialButton, so bind casts to that class. A plain Button carrying this id would
   * fail the cast.
   */
  @NonNull
  public final MaterialButton buttonReview;

  /**
   * One of five same-typed fields, each tied to its own id. Code that updates all of them has to
   * touch each field by name.
   */
  @NonNull
  public final CustomLinearProgressView linearProgressReviewRateFive;

  @NonNull
  public final CustomLinearProgressView linearProgressReviewRateFour;

  @NonNull
  public final CustomLinearProgressView linearProgressReviewRateOne;

  @NonNull
  public final CustomLinearProgressView linearProgressReviewRateThree;

  @NonNull
  public final CustomLinearProgressView linearProgressReviewRateTwo;

  /**
   * A CustomCircularProgressView, the only circular progress view bound here, found by
   * R.id.progressViewReviewProduct.
   */
  @NonNull
  public final CustomCircularProgressView progressViewReviewProduct;

  /**
   * The four text fields are typed AppCompatTextView, so bind casts to that class rather than to
   * TextView.
   */
  @NonNull
  public final AppCompatTextView textViewReviewAllRating;

  @NonNull
  public final AppCompatTextView textViewReviewAlreadyDone;

  @NonNull
  public final AppCompatTextView textViewReviewCardTitle;

  @NonNull
  public final AppCompatTextView textViewReviewRecommendedTitle;

  /**
   * Takes thirteen arguments in field order. Five share one type and four share another, so
   * swapping two of them still compiles and binds the wrong view.
   */
  private ReviewSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierReviewMainRating, @NonNull MaterialButton buttonReview,
      @NonNull CustomLinearProgressView linearProgressReviewRateFive,
      @NonNull CustomLinearProgressView linearProgressReviewRateFour,
      @NonNull CustomLinearProgressView linearProgressReviewRateOne,
      @NonNull CustomLinearProgressView linearProgressReviewRateThree,
      @NonNull CustomLinearProgressView linearProgressReviewRateTwo,
      @NonNull CustomCircularProgressView progressViewReviewProduct,
      @NonNull AppCompatTextView textViewReviewAllRating,
      @NonNull AppCompatTextView textViewReviewAlreadyDone,
      @NonNull AppCompatTextView textViewReviewCardTitle,
      @NonNull AppCompatTextView textViewReviewRecommendedTitle) {
    // Each assignment pairs a parameter with the field of the same name. Here, unlike in bind, the
    // order does not affect behaviour.
    this.rootView = rootView;
    this.barrierReviewMainRating = barrierReviewMainRating;
    this.buttonReview = buttonReview;
    this.linearProgressReviewRateFive = linearProgressReviewRateFive;
    this.linearProgressReviewRateFour = linearProgressReviewRateFour;
    this.linearProgressReviewRateOne = linearProgressReviewRateOne;
    this.linearProgressReviewRateThree = linearProgressReviewRateThree;
    this.linearProgressReviewRateTwo = linearProgressReviewRateTwo;
    this.progressViewReviewProduct = progressViewReviewProduct;
    this.textViewReviewAllRating = textViewReviewAllRating;
    this.textViewReviewAlreadyDone = textViewReviewAlreadyDone;
    this.textViewReviewCardTitle = textViewReviewCardTitle;
    this.textViewReviewRecommendedTitle = textViewReviewRecommendedTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewSummaryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Because of the alphabetical order, the progress views are checked as Five, Four, One, Three,
    // Two. When several are missing, the message names whichever comes first in that sequence.
    missingId: {
      id = R.id.barrierReviewMainRating;
      Barrier barrierReviewMainRating = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrierReviewMainRating == null) {
        break missingId;
      }

      id = R.id.buttonReview;
      MaterialButton buttonReview = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonReview == null) {
        break missingId;
      }

      // Each lookup sets id first. After a break, id still identifies exactly the child that was
      // not found.
      id = R.id.linearProgressReviewRateFive;
      CustomLinearProgressView linearProgressReviewRateFive = (CustomLinearProgressView) ViewBindings.findChildViewById(rootView, id);
      if (linearProgressReviewRateFive == null) {
        break missingId;
      }

      id = R.id.linearProgressReviewRateFour;
      CustomLinearProgressView linearProgressReviewRateFour = (CustomLinearProgressView) ViewBindings.findChildViewById(rootView, id);
      if (linearProgressReviewRateFour == null) {
        break missingId;
      }

      id = R.id.linearProgressReviewRateOne;
      CustomLinearProgressView linearProgressReviewRateOne = (CustomLinearProgressView) ViewBindings.findChildViewById(rootView, id);
      if (linearProgressReviewRateOne == null) {
        break missingId;
      }

      id = R.id.linearProgressReviewRateThree;
      CustomLinearProgressView linearProgressReviewRateThree = (CustomLinearProgressView) ViewBindings.findChildViewById(rootView, id);
      if (linearProgressReviewRateThree == null) {
        break missingId;
      }

      id = R.id.linearProgressReviewRateTwo;
      CustomLinearProgressView linearProgressReviewRateTwo = (CustomLinearProgressView) ViewBindings.findChildViewById(rootView, id);
      if (linearProgressReviewRateTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view with this id is of another class. That is a
      // different failure from the missing-view path.
      id = R.id.progressViewReviewProduct;
      CustomCircularProgressView progressViewReviewProduct = (CustomCircularProgressView) ViewBindings.findChildViewById(rootView, id);
      if (progressViewReviewProduct == null) {
        break missingId;
      }

      id = R.id.textViewReviewAllRating;
      AppCompatTextView textViewReviewAllRating = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewReviewAllRating == null) {
        break missingId;
      }

      id = R.id.textViewReviewAlreadyDone;
      AppCompatTextView textViewReviewAlreadyDone = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewReviewAlreadyDone == null) {
        break missingId;
      }

      id = R.id.textViewReviewCardTitle;
      AppCompatTextView textViewReviewCardTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewReviewCardTitle == null) {
        break missingId;
      }

      // This is the last lookup. If it succeeds, all twelve children were found and the binding
      // can be built.
      id = R.id.textViewReviewRecommendedTitle;
      AppCompatTextView textViewReviewRecommendedTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewReviewRecommendedTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every child
      // lookup has already succeeded.
      return new ReviewSummaryBinding((ConstraintLayout) rootView, barrierReviewMainRating,
          buttonReview, linearProgressReviewRateFive, linearProgressReviewRateFour,
          linearProgressReviewRateOne, linearProgressReviewRateThree, linearProgressReviewRateTwo,
          progressViewReviewProduct, textViewReviewAllRating, textViewReviewAlreadyDone,
          textViewReviewCardTitle, textViewReviewRecommendedTitle);
    }
    // Reached only through a break. getResourceName turns id into the resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
