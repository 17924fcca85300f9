/*
 * Binds the error-state layout. bind looks up two buttons, a logo image and two text views by id
 * in a fixed order and keeps them in final fields alongside the root, which must be a
 * ConstraintLayout. The first child not found ends bind with a NullPointerException naming that
 * id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final MaterialButton retryButton;

  public final MaterialButton toMainButton;

  public final ImageView logo;

  public final TextView message;

  public final TextView title;

  private ErrorBinding(ConstraintLayout root, MaterialButton retryButton,
      MaterialButton toMainButton, ImageView logo, TextView message, TextView title) {
    this.root = root;
    this.retryButton = retryButton;
    this.toMainButton = toMainButton;
    this.logo = logo;
    this.message = message;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ErrorBinding bind(View rootView) {
    int id;
    // The block is left by break on the first failed lookup, leaving id set to that lookup's
    // resource; only a complete set of five children reaches the return.
    missingId: {
      id = R.id.buttonErrorRetry;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.buttonErrorToMain;
      MaterialButton toMainButton = ViewBindings.findChildViewById(rootView, id);
      if (toMainButton == null) {
        break missingId;
      }

      id = R.id.imageViewErrorLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textViewErrorMessage;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.textViewErrorTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A missing child is therefore
      // reported before a root of the wrong type can surface as a ClassCastException.
      return new ErrorBinding((ConstraintLayout) rootView, retryButton, toMainButton, logo, message,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
