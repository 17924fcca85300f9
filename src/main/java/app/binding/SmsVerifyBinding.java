/*
 * Binds an SMS code verification sheet. bind finds a top handle image, a code indicator view and
 * three text views for the description, resend action and title below a given root, then hands
 * them with the root to the private constructor. Lookups run in declaration order and stop at the
 * first absent view, so the exception names only that view even if later ones are missing too. The
 * class offers only bind, so the layout has to be inflated before binding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CodeIndicatorView;

public final class SmsVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewTopHandle;

  @NonNull
  public final CodeIndicatorView indicatorView;

  @NonNull
  public final TextView textViewSmsVerifyDescription;

  @NonNull
  public final TextView textViewSmsVerifyResend;

  @NonNull
  public final TextView textViewSmsVerifyTitle;

  private SmsVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewTopHandle, @NonNull CodeIndicatorView indicatorView,
      @NonNull TextView textViewSmsVerifyDescription, @NonNull TextView textViewSmsVerifyResend,
      @NonNull TextView textViewSmsVerifyTitle) {
    this.rootView = rootView;
    this.imageViewTopHandle = imageViewTopHandle;
    this.indicatorView = indicatorView;
    this.textViewSmsVerifyDescription = textViewSmsVerifyDescription;
    this.textViewSmsVerifyResend = textViewSmsVerifyResend;
    this.textViewSmsVerifyTitle = textViewSmsVerifyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsVerifyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left for the error below.
    int id;
    missingId: {
      id = R.id.imageViewTopHandle;
      AppCompatImageView imageViewTopHandle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTopHandle == null) {
        break missingId;
      }

      // The generic findChildViewById result is assigned straight to CodeIndicatorView, so a view
      // with this id of another class gives ClassCastException rather than null.
      id = R.id.indicatorView;
      CodeIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.textViewSmsVerifyDescription;
      TextView textViewSmsVerifyDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmsVerifyDescription == null) {
        break missingId;
      }

      id = R.id.textViewSmsVerifyResend;
      TextView textViewSmsVerifyResend = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmsVerifyResend == null) {
        break missingId;
      }

      id = R.id.textViewSmsVerifyTitle;
      TextView textViewSmsVerifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmsVerifyTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all five children were
      // found.
      return new SmsVerifyBinding((ConstraintLayout) rootView, imageViewTopHandle, indicatorView,
          textViewSmsVerifyDescription, textViewSmsVerifyResend, textViewSmsVerifyTitle);
    }
    // id still holds the id from the lookup that broke out, which getResourceName turns into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
