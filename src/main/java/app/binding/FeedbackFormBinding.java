/*
 * Holds typed references to the 26 views of a feedback form whose root is a CoordinatorLayout.
 * These cover a toolbar, a scroll container, a state flipper, a product image with title and price
 * texts, three option buttons, a toggle group, a recommend checkbox and text, five text inputs
 * each with a TextInputLayout field beside it, and a send button. bind searches for every child by
 * id in one fixed sequence and stops at the first that is absent. Only after all 26 are found does
 * it cast the root and call the private constructor, so no instance ever has a null field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class FeedbackFormBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot. Its type is CoordinatorLayout because bind
   * casts the view it receives to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonFeedbackFewMonth;

  @NonNull
  public final MaterialButton buttonFeedbackLessMonth;

  @NonNull
  public final MaterialButton buttonFeedbackMoreYear;

  /**
   * Typed as the app's StatefulMaterialButton rather than a plain MaterialButton. The lookup for
   * buttonFeedbackSend therefore fails with ClassCastException if the layout holds an ordinary
   * button under that id.
   */
  @NonNull
  public final StatefulMaterialButton buttonFeedbackSend;

  /**
   * Looked up separately from the three MaterialButton fields above. Each of the four is required,
   * and none is reached through the others.
   */
  @NonNull
  public final MaterialButtonToggleGroup buttonToggleFeedback;

  @NonNull
  public final AppCompatCheckBox checkboxFeedbackRecommend;

  @NonNull
  public final ConstraintLayout constraintLayoutFeedbackProductCard;

  /**
   * Each of the five TextInputEditText fields has a matching TextInputLayout field with a parallel
   * id. The two are found in separate lookups, and a form missing either one cannot be bound.
   */
  @NonNull
  public final TextInputEditText editTextFeedbackAdvantage;

  @NonNull
  public final TextInputEditText editTextFeedbackComment;

  @NonNull
  public final TextInputEditText editTextFeedbackDefect;

  @NonNull
  public final TextInputEditText editTextFeedbackLastName;

  @NonNull
  public final TextInputEditText editTextFeedbackName;

  @NonNull
  public final AppCompatImageView imageViewFeedbackProductMain;

  @NonNull
  public final NestedScrollView nestedScrollFeedback;

  /**
   * The app's own StateViewFlipper type. A view with this id of any other class makes bind throw
   * ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final StateViewFlipper stateViewFlipperProductFeedback;

  @NonNull
  public final TextInputLayout textInputFeedbackAdvantage;

  @NonNull
  public final TextInputLayout textInputFeedbackComment;

  @NonNull
  public final TextInputLayout textInputFeedbackDefect;

  @NonNull
  public final TextInputLayout textInputFeedbackLastName;

  @NonNull
  public final TextInputLayout textInputFeedbackName;

  @NonNull
  public final AppCompatTextView textViewFeedbackExperienceTitle;

  @NonNull
  public final AppCompatTextView textViewFeedbackProductPrice;

  @NonNull
  public final AppCompatTextView textViewFeedbackProductPriceOld;

  @NonNull
  public final AppCompatTextView textViewFeedbackProductTitle;

  @NonNull
  public final AppCompatTextView textViewFeedbackRecommend;

  @NonNull
  public final MaterialToolbar toolbarFeedback;

  /**
   * Parameter order must match the argument order in bind. Several parameters share a type, such
   * as three MaterialButton, five TextInputEditText and five TextInputLayout, so swapping two of
   * them still compiles but wires the wrong view into a field.
   */
  private FeedbackFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonFeedbackFewMonth, @NonNull MaterialButton buttonFeedbackLessMonth,
      @NonNull MaterialButton buttonFeedbackMoreYear,
      @NonNull StatefulMaterialButton buttonFeedbackSend,
      @NonNull MaterialButtonToggleGroup buttonToggleFeedback,
      @NonNull AppCompatCheckBox checkboxFeedbackRecommend,
      @NonNull ConstraintLayout constraintLayoutFeedbackProductCard,
      @NonNull TextInputEditText editTextFeedbackAdvantage,
      @NonNull TextInputEditText editTextFeedbackComment,
      @NonNull TextInputEditText editTextFeedbackDefect,
      @NonNull TextInputEditText editTextFeedbackLastName,
      @NonNull TextInputEditText editTextFeedbackName,
      @NonNull AppCompatImageView imageViewFeedbackProductMain,
      @NonNull NestedScrollView nestedScrollFeedback,
      @NonNull StateViewFlipper stateViewFlipperProductFeedback,
      @NonNull TextInputLayout textInputFeedbackAdvantage,
      @NonNull TextInputLayout textInputFeedbackComment,
      @NonNull TextInputLayout textInputFeedbackDefect,
      @NonNull TextInputLayout textInputFeedbackLastName,
      @NonNull TextInputLayout textInputFeedbackName,
      @NonNull AppCompatTextView textViewFeedbackExperienceTitle,
      @NonNull AppCompatTextView textViewFeedbackProductPrice,
      @NonNull AppCompatTextView textViewFeedbackProductPriceOld,
      @NonNull AppCompatTextView textViewFeedbackProductTitle,
      @NonNull AppCompatTextView textViewFeedbackRecommend,
      @NonNull MaterialToolbar toolbarFeedback) {
    this.rootView = rootView;
    this.buttonFeedbackFewMonth = buttonFeedbackFewMonth;
    this.buttonFeedbackLessMonth = buttonFeedbackLessMonth;
    this.buttonFeedbackMoreYear = buttonFeedbackMoreYear;
    this.buttonFeedbackSend = buttonFeedbackSend;
    this.buttonToggleFeedback = buttonToggleFeedback;
    this.checkboxFeedbackRecommend = checkboxFeedbackRecommend;
    this.constraintLayoutFeedbackProductCard = constraintLayoutFeedbackProductCard;
    this.editTextFeedbackAdvantage = editTextFeedbackAdvantage;
    this.editTextFeedbackComment = editTextFeedbackComment;
    this.editTextFeedbackDefect = editTextFeedbackDefect;
    this.editTextFeedbackLastName = editTextFeedbackLastName;
    this.editTextFeedbackName = editTextFeedbackName;
    this.imageViewFeedbackProductMain = imageViewFeedbackProductMain;
    this.nestedScrollFeedback = nestedScrollFeedback;
    this.stateViewFlipperProductFeedback = stateViewFlipperProductFeedback;
    this.textInputFeedbackAdvantage = textInputFeedbackAdvantage;
    this.textInputFeedbackComment = textInputFeedbackComment;
    this.textInputFeedbackDefect = textInputFeedbackDefect;
    this.textInputFeedbackLastName = textInputFeedbackLastName;
    this.textInputFeedbackName = textInputFeedbackName;
    this.textViewFeedbackExperienceTitle = textViewFeedbackExperienceTitle;
    this.textViewFeedbackProductPrice = textViewFeedbackProductPrice;
    this.textViewFeedbackProductPriceOld = textViewFeedbackProductPriceOld;
    this.textViewFeedbackProductTitle = textViewFeedbackProductTitle;
    this.textViewFeedbackRecommend = textViewFeedbackRecommend;
    this.toolbarFeedback = toolbarFeedback;
  }

  /**
   * Returns the same view object that was passed to bind, now typed as CoordinatorLayout.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first child whose id is not found under rootView. It
   * throws ClassCastException if a found view, or the root itself, has the wrong class.
   */
  @NonNull
  public static FeedbackFormBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, and that order decides which id is reported
      // when several are missing. For example, if both buttonFeedbackSend and toolbarFeedback are
      // absent, only buttonFeedbackSend appears in the message.
      id = R.id.buttonFeedbackFewMonth;
      MaterialButton buttonFeedbackFewMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedbackFewMonth == null) {
        break missingId;
      }

      id = R.id.buttonFeedbackLessMonth;
      MaterialButton buttonFeedbackLessMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedbackLessMonth == null) {
        break missingId;
      }

      id = R.id.buttonFeedbackMoreYear;
      MaterialButton buttonFeedbackMoreYear = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedbackMoreYear == null) {
        break missingId;
      }

      id = R.id.buttonFeedbackSend;
      StatefulMaterialButton buttonFeedbackSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedbackSend == null) {
        break missingId;
      }

      // The toggle group is found by its own id under rootView, not through any of the buttons
      // found before it.
      id = R.id.buttonToggleFeedback;
      MaterialButtonToggleGroup buttonToggleFeedback = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleFeedback == null) {
        break missingId;
      }

      id = R.id.checkboxFeedbackRecommend;
      AppCompatCheckBox checkboxFeedbackRecommend = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFeedbackRecommend == null) {
        break missingId;
      }

      // This ConstraintLayout is a child found by id and is a different view from the
      // CoordinatorLayout root.
      id = R.id.constraintLayoutFeedbackProductCard;
      ConstraintLayout constraintLayoutFeedbackProductCard = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutFeedbackProductCard == null) {
        break missingId;
      }

      id = R.id.editTextFeedbackAdvantage;
      TextInputEditText editTextFeedbackAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackAdvantage == null) {
        break missingId;
      }

      id = R.id.editTextFeedbackComment;
      TextInputEditText editTextFeedbackComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackComment == null) {
        break missingId;
      }

      id = R.id.editTextFeedbackDefect;
      TextInputEditText editTextFeedbackDefect = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackDefect == null) {
        break missingId;
      }

      id = R.id.editTextFeedbackLastName;
      TextInputEditText editTextFeedbackLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackLastName == null) {
        break missingId;
      }

      id = R.id.editTextFeedbackName;
      TextInputEditText editTextFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackName == null) {
        break missingId;
      }

      id = R.id.imageViewFeedbackProductMain;
      AppCompatImageView imageViewFeedbackProductMain = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFeedbackProductMain == null) {
        break missingId;
      }

      // The scroll container is required like every other child. Having it in the layout does not
      // stop bind from searching the whole root for the later ids.
      id = R.id.nestedScrollFeedback;
      NestedScrollView nestedScrollFeedback = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollFeedback == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperProductFeedback;
      StateViewFlipper stateViewFlipperProductFeedback = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipperProductFeedback == null) {
        break missingId;
      }

      // The TextInputLayout lookups come after all five edit texts. A form missing both an edit
      // text and its layout therefore reports the edit text id.
      id = R.id.textInputFeedbackAdvantage;
      TextInputLayout textInputFeedbackAdvantage = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackAdvantage == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackComment;
      TextInputLayout textInputFeedbackComment = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackComment == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackDefect;
      TextInputLayout textInputFeedbackDefect = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackDefect == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackLastName;
      TextInputLayout textInputFeedbackLastName = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackLastName == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackName;
      TextInputLayout textInputFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackName == null) {
        break missingId;
      }

      // The five AppCompatTextView lookups follow the same pattern as the ones above: a null
      // result breaks out immediately, leaving id on this resource.
      id = R.id.textViewFeedbackExperienceTitle;
      AppCompatTextView textViewFeedbackExperienceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedbackExperienceTitle == null) {
        break missingId;
      }

      id = R.id.textViewFeedbackProductPrice;
      AppCompatTextView textViewFeedbackProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedbackProductPrice == null) {
        break missingId;
      }

      id = R.id.textViewFeedbackProductPriceOld;
      AppCompatTextView textViewFeedbackProductPriceOld = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedbackProductPriceOld == null) {
        break missingId;
      }

      id = R.id.textViewFeedbackProductTitle;
      AppCompatTextView textViewFeedbackProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedbackProductTitle == null) {
        break missingId;
      }

      id = R.id.textViewFeedbackRecommend;
      AppCompatTextView textViewFeedbackRecommend = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedbackRecommend == null) {
        break missingId;
      }

      // The last lookup. If every earlier view is present but the toolbar is not, id holds
      // R.id.toolbarFeedback at the break and the message names that resource.
      id = R.id.toolbarFeedback;
      MaterialToolbar toolbarFeedback = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFeedback == null) {
        break missingId;
      }

      // The root is cast only here, after all 26 children are found. A root that is not a
      // CoordinatorLayout is therefore detected last, with ClassCastException.
      return new FeedbackFormBinding((CoordinatorLayout) rootView, buttonFeedbackFewMonth,
          buttonFeedbackLessMonth, buttonFeedbackMoreYear, buttonFeedbackSend,
          buttonToggleFeedback, checkboxFeedbackRecommend, constraintLayoutFeedbackProductCard,
          editTextFeedbackAdvantage, editTextFeedbackComment, editTextFeedbackDefect,
          editTextFeedbackLastName, editTextFeedbackName, imageViewFeedbackProductMain,
          nestedScrollFeedback, stateViewFlipperProductFeedback, textInputFeedbackAdvantage,
          textInputFeedbackComment, textInputFeedbackDefect, textInputFeedbackLastName,
          textInputFeedbackName, textViewFeedbackExperienceTitle, textViewFeedbackProductPrice,
          textViewFeedbackProductPriceOld, textViewFeedbackProductTitle,
          textViewFeedbackRecommend, toolbarFeedback);
    }
    // Reached only through a break, with id holding the first id that was not found. If
    // getResourceName cannot resolve that id, it throws its own exception before this message is
    // built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
