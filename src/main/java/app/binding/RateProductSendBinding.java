/*
 * Binds a layout under a LinearLayoutCompat root: a send button, a handle image, a circular
 * progress view, and body and title texts. `bind` looks them up in a fixed order and throws a
 * NullPointerException naming the first missing id; otherwise it builds the binding from all five.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomCircularProgressView;

public final class RateProductSendBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final MaterialButton sendButton;

  /**
   * Bound to imageViewTopHandle, the same id RateProductBinding uses for `topHandleImage`. Each
   * binding looks ids up only under its own root.
   */
  public final AppCompatImageView handleImage;

  public final CustomCircularProgressView progressView;

  public final AppCompatTextView bodyText;

  public final AppCompatTextView titleText;

  private RateProductSendBinding(LinearLayoutCompat rootView, MaterialButton sendButton,
      AppCompatImageView handleImage, CustomCircularProgressView progressView,
      AppCompatTextView bodyText, AppCompatTextView titleText) {
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.handleImage = handleImage;
    this.progressView = progressView;
    this.bodyText = bodyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RateProductSendBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in this order: send button, handle, progress, body, title. If progress and title
    // are both missing, the message names progressRateProductSuccessfully.
    missingId: {
      id = R.id.buttonRateProductSend;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.imageViewTopHandle;
      AppCompatImageView handleImage = ViewBindings.findChildViewById(rootView, id);
      if (handleImage == null) {
        break missingId;
      }

      id = R.id.progressRateProductSuccessfully;
      CustomCircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.textViewRateProductBody;
      AppCompatTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // textViewRateProductTitle is shared with RateProductBinding as well, and here too it is
      // resolved only under this root.
      id = R.id.textViewRateProductTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. The cast runs after all five lookups, so another
      // root type throws ClassCastException here.
      return new RateProductSendBinding((LinearLayoutCompat) rootView, sendButton, handleImage,
          progressView, bodyText, titleText);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
