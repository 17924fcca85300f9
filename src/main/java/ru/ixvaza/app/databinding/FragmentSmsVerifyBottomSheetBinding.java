/*
 * bind looks up the SMS sheet's description, code indicator and resend text under the root, then
 * keeps them or throws naming the first missing one. getRoot returns the ConstraintLayout root.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CodeIndicatorView;

/**
 * Binding of layout/fragment_sms_verify_bottom_sheet: the SMS sheet's description, code input and resend text.
 */
public final class FragmentSmsVerifyBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewSmsVerifyDescription;

  @NonNull
  public final CodeIndicatorView indicatorView;

  @NonNull
  public final TextView textViewSmsVerifyResend;

  private FragmentSmsVerifyBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textViewSmsVerifyDescription,
      @NonNull CodeIndicatorView indicatorView, @NonNull TextView textViewSmsVerifyResend) {
    this.rootView = rootView;
    this.textViewSmsVerifyDescription = textViewSmsVerifyDescription;
    this.indicatorView = indicatorView;
    this.textViewSmsVerifyResend = textViewSmsVerifyResend;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsVerifyBottomSheetBinding bind(@NonNull View rootView) {
    // All three lookups run first; nothing is checked until the id is chosen below.
    TextView textViewSmsVerifyDescription = ViewBindings.findChildViewById(rootView, R.id.textViewSmsVerifyDescription);
    CodeIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, R.id.indicatorView);
    TextView textViewSmsVerifyResend = ViewBindings.findChildViewById(rootView, R.id.textViewSmsVerifyResend);
    // Picks the first null view in field order, so a found description with a missing indicator
    // gives R.id.indicatorView whatever resend is. Resend's id is the fall-through even when all
    // three exist, but it is read only if the throw happens.
    int id = textViewSmsVerifyDescription == null ? R.id.textViewSmsVerifyDescription
        : indicatorView == null ? R.id.indicatorView : R.id.textViewSmsVerifyResend;
    if (textViewSmsVerifyDescription == null || indicatorView == null || textViewSmsVerifyResend == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new FragmentSmsVerifyBottomSheetBinding((ConstraintLayout) rootView, textViewSmsVerifyDescription, indicatorView,
        textViewSmsVerifyResend);
  }
}
