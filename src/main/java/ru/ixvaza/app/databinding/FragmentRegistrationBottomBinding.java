/*
 * bind looks up the phone field, send button and personal-data text, then stores them or throws
 * naming the first one missing. getRoot returns the LinearLayout root.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

/**
 * Binding of layout/fragment_registration_bottom: the sign-in sheet's phone field, send button and personal-data text.
 */
public final class FragmentRegistrationBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText textInputEditTextPhone;

  @NonNull
  public final StatefulMaterialButton buttonPhoneSendCode;

  @NonNull
  public final TextView personalDataText;

  private FragmentRegistrationBottomBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText textInputEditTextPhone,
      @NonNull StatefulMaterialButton buttonPhoneSendCode, @NonNull TextView personalDataText) {
    this.rootView = rootView;
    this.textInputEditTextPhone = textInputEditTextPhone;
    this.buttonPhoneSendCode = buttonPhoneSendCode;
    this.personalDataText = personalDataText;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationBottomBinding bind(@NonNull View rootView) {
    // All three lookups run before any check, and id only moves on to a later view when every
    // earlier view was found.
    int id = R.id.textInputEditTextPhone;
    TextInputEditText textInputEditTextPhone = ViewBindings.findChildViewById(rootView, id);
    StatefulMaterialButton buttonPhoneSendCode = ViewBindings.findChildViewById(rootView, R.id.buttonPhoneSendCode);
    // Example: phone found, button and text both missing; this line sets the button's id, and the
    // test two lines down fails, so the message names the button.
    if (textInputEditTextPhone != null && buttonPhoneSendCode == null) id = R.id.buttonPhoneSendCode;
    TextView personalDataText = ViewBindings.findChildViewById(rootView, R.id.personalDataText);
    // If the phone field is missing, neither assignment runs and id keeps
    // R.id.textInputEditTextPhone.
    if (textInputEditTextPhone != null && buttonPhoneSendCode != null && personalDataText == null) id = R.id.personalDataText;
    // One test covers all three views; whenever it is true, id already names the first absent one.
    if (textInputEditTextPhone == null || buttonPhoneSendCode == null || personalDataText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new FragmentRegistrationBottomBinding((LinearLayout) rootView, textInputEditTextPhone, buttonPhoneSendCode, personalDataText);
  }
}
