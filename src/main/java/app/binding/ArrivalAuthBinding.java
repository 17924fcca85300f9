/*
 * Holds typed references to the views of a phone-entry screen: a send-code button, a top handle
 * image, a phone input field with its layout, and three texts. bind looks up each child of a given
 * root by id in a fixed order and throws at the first one that is absent. Only when all seven are
 * found does it hand them, with the root cast to ConstraintLayout, to the private constructor. The
 * fields are final, so a binding never changes after bind returns, and callers read views straight
 * from it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class ArrivalAuthBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatefulMaterialButton sendCodeButton;

  @NonNull
  public final AppCompatImageView topHandleImage;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextView authDescriptionText;

  @NonNull
  public final TextView personalDataText;

  @NonNull
  public final TextView authTitleText;

  /**
   * Private, so bind is the only way to build one; it stores the references as given without
   * checks and relies on bind having rejected nulls.
   */
  private ArrivalAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatefulMaterialButton sendCodeButton, @NonNull AppCompatImageView topHandleImage,
      @NonNull TextInputEditText phoneEditText, @NonNull TextInputLayout phoneLayout,
      @NonNull TextView authDescriptionText, @NonNull TextView personalDataText,
      @NonNull TextView authTitleText) {
    this.rootView = rootView;
    this.sendCodeButton = sendCodeButton;
    this.topHandleImage = topHandleImage;
    this.phoneEditText = phoneEditText;
    this.phoneLayout = phoneLayout;
    this.authDescriptionText = authDescriptionText;
    this.personalDataText = personalDataText;
    this.authTitleText = authTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout, or the cast in the return throws ClassCastException after
   * every lookup has already succeeded; a missing child is reported first because all lookups run
   * before the cast.
   */
  @NonNull
  public static ArrivalAuthBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.buttonPhoneSendCode;
      StatefulMaterialButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.imageViewTopHandle;
      AppCompatImageView topHandleImage = ViewBindings.findChildViewById(rootView, id);
      if (topHandleImage == null) {
        break missingId;
      }

      id = R.id.textInputEditTextPhone;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPhone;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.textViewArrivalAuthDescription;
      TextView authDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (authDescriptionText == null) {
        break missingId;
      }

      id = R.id.textViewArrivalAuthPersonalData;
      TextView personalDataText = ViewBindings.findChildViewById(rootView, id);
      if (personalDataText == null) {
        break missingId;
      }

      id = R.id.textViewArrivalAuthTitle;
      TextView authTitleText = ViewBindings.findChildViewById(rootView, id);
      if (authTitleText == null) {
        break missingId;
      }

      return new ArrivalAuthBinding((ConstraintLayout) rootView, sendCodeButton, topHandleImage,
          phoneEditText, phoneLayout, authDescriptionText, personalDataText, authTitleText);
    }
    // Reached only through a break, with id still holding the first lookup that returned null. If
    // the button is found but imageViewTopHandle is not, the message is "Missing required view
    // with ID: " followed by a name of the form package:id/imageViewTopHandle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
