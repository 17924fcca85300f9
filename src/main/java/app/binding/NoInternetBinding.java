/*
 * Wraps a ConstraintLayout-rooted layout that holds a button, an image and two text views. bind
 * resolves the four children by ID one after another and gives up at the first null with a
 * NullPointerException naming the missing resource. Only after all four are found does it build
 * the instance, whose public fields callers use directly.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private NoInternetBinding(@NonNull ConstraintLayout rootView, @NonNull Button retryButton,
      @NonNull ImageView noInternetImage, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.noInternetImage = noInternetImage;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout that contains all four IDs. For example, if
   * the description text view is absent, the button and image are found, id is left at the
   * description ID, and that name appears in the message.
   */
  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonRetry;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.imageViewNoInternet;
      ImageView noInternetImage = ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NoInternetBinding((ConstraintLayout) rootView, retryButton, noInternetImage,
          description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
