/*
 * Binds the phone number entry screen under a CoordinatorLayout root: a send-code button, a
 * content layout, the phone input and its layout, a subtitle, a title and a toolbar. `bind`
 * resolves them in a fixed order and throws a NullPointerException naming the first missing id;
 * otherwise every field is set. The root appears twice, as `rootView` and as `coordinatorLayout`.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class PhoneNumberBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final StatefulMaterialButton sendCodeButton;

  /**
   * Same object as the root view, set by cast in `bind` rather than found by id.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final LinearLayout contentLayout;

  public final TextInputEditText phoneInput;

  public final TextInputLayout phoneInputLayout;

  public final TextView subtitleText;

  public final TextView titleText;

  public final MaterialToolbar toolbar;

  private PhoneNumberBinding(CoordinatorLayout rootView,
      StatefulMaterialButton sendCodeButton, CoordinatorLayout coordinatorLayout,
      LinearLayout contentLayout, TextInputEditText phoneInput, TextInputLayout phoneInputLayout,
      TextView subtitleText, TextView titleText, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.sendCodeButton = sendCodeButton;
    this.coordinatorLayout = coordinatorLayout;
    this.contentLayout = contentLayout;
    this.phoneInput = phoneInput;
    this.phoneInputLayout = phoneInputLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // The steps run in this order: send-code button, cast of the root, then content, input, input
    // layout, subtitle, title and toolbar. A root that is not a CoordinatorLayout thus passes the
    // first lookup and fails the cast with ClassCastException before any later id is checked.
    missingId: {
      id = R.id.buttonPhoneSendCode;
      StatefulMaterialButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      // A cast, not a lookup. No id is set here, so `id` keeps buttonPhoneSendCode until the next
      // assignment, and nothing on this line breaks out of the block.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.linearLayoutContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.textInputEditTextPhone;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPhone;
      TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.textViewSubTitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // textViewTitle is searched for only under this root, so the same id used in another layout
      // does not clash.
      id = R.id.textViewTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PhoneNumberBinding((CoordinatorLayout) rootView, sendCodeButton, coordinatorLayout,
          contentLayout, phoneInput, phoneInputLayout, subtitleText, titleText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
