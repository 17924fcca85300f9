/*
 * Binds a code-entry widget inside a ConstraintLayout root. It holds an EditText for the code,
 * four indicator slots each pairing an ImageView with a TextView, a digits ConstraintLayout and a
 * DotsLoadingView. inflate builds the tree from view_code_indicator and hands it to bind. bind
 * looks up eleven children in alphabetical order of their ids, sets rootLayout to the root itself,
 * and throws a NullPointerException naming the first missing id. Indicator parameters come in
 * first, forth, second, third order, following the ids rather than position.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.DotsLoadingView;

public final class VerifyCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout digitsLayout;

  @NonNull
  public final EditText verifyCodeInput;

  @NonNull
  public final ImageView firstIndicatorImage;

  @NonNull
  public final ImageView forthIndicatorImage;

  @NonNull
  public final ImageView secondIndicatorImage;

  @NonNull
  public final ImageView thirdIndicatorImage;

  /**
   * Not a looked-up child but the root cast, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final TextView firstIndicatorText;

  @NonNull
  public final TextView forthIndicatorText;

  @NonNull
  public final TextView secondIndicatorText;

  @NonNull
  public final TextView thirdIndicatorText;

  private VerifyCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout digitsLayout, @NonNull EditText verifyCodeInput,
      @NonNull ImageView firstIndicatorImage, @NonNull ImageView forthIndicatorImage,
      @NonNull ImageView secondIndicatorImage, @NonNull ImageView thirdIndicatorImage,
      @NonNull ConstraintLayout rootLayout, @NonNull DotsLoadingView loadingView,
      @NonNull TextView firstIndicatorText, @NonNull TextView forthIndicatorText,
      @NonNull TextView secondIndicatorText, @NonNull TextView thirdIndicatorText) {
    this.rootView = rootView;
    this.digitsLayout = digitsLayout;
    this.verifyCodeInput = verifyCodeInput;
    this.firstIndicatorImage = firstIndicatorImage;
    this.forthIndicatorImage = forthIndicatorImage;
    this.secondIndicatorImage = secondIndicatorImage;
    this.thirdIndicatorImage = thirdIndicatorImage;
    this.rootLayout = rootLayout;
    this.loadingView = loadingView;
    this.firstIndicatorText = firstIndicatorText;
    this.forthIndicatorText = forthIndicatorText;
    this.secondIndicatorText = secondIndicatorText;
    this.thirdIndicatorText = thirdIndicatorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is false on inflation, so the root joins the parent only through addView, and
   * only when attachToParent is true; parent must then be non-null.
   */
  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_code_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      // This is the first lookup: if the passed view lacks the digits layout, nothing else is
      // checked and the error names constraintLayoutDigits.
      id = R.id.constraintLayoutDigits;
      ConstraintLayout digitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (digitsLayout == null) {
        break missingId;
      }

      id = R.id.editTextVerifyCode;
      EditText verifyCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeInput == null) {
        break missingId;
      }

      id = R.id.imageViewFirstIndicator;
      ImageView firstIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (firstIndicatorImage == null) {
        break missingId;
      }

      id = R.id.imageViewForthIndicator;
      ImageView forthIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (forthIndicatorImage == null) {
        break missingId;
      }

      id = R.id.imageViewSecondIndicator;
      ImageView secondIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (secondIndicatorImage == null) {
        break missingId;
      }

      id = R.id.imageViewThirdIndicator;
      ImageView thirdIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdIndicatorImage == null) {
        break missingId;
      }

      // No lookup or null check: the root is cast directly. A root of another type throws
      // ClassCastException here, after the six lookups above succeed and before loadingView is
      // searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Here the loadingView id must refer to a DotsLoadingView, or the assignment from the
      // generic findChildViewById fails with ClassCastException. RedirectBinding uses the same id
      // for a view it wraps in SliderLoadingBinding.
      id = R.id.loadingView;
      DotsLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.textViewFirstIndicator;
      TextView firstIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (firstIndicatorText == null) {
        break missingId;
      }

      id = R.id.textViewForthIndicator;
      TextView forthIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (forthIndicatorText == null) {
        break missingId;
      }

      id = R.id.textViewSecondIndicator;
      TextView secondIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (secondIndicatorText == null) {
        break missingId;
      }

      id = R.id.textViewThirdIndicator;
      TextView thirdIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (thirdIndicatorText == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so rootLayout and getRoot() return the same
      // object.
      return new VerifyCodeBinding((ConstraintLayout) rootView, digitsLayout, verifyCodeInput,
          firstIndicatorImage, forthIndicatorImage, secondIndicatorImage, thirdIndicatorImage,
          rootLayout, loadingView, firstIndicatorText, forthIndicatorText, secondIndicatorText,
          thirdIndicatorText);
    }
    // For example, if every lookup before textViewSecondIndicator passed but that text is absent,
    // id holds its id here and the message ends with its package:id/textViewSecondIndicator name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
