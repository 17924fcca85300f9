/*
 * Binds a ConstraintLayout-rooted layout with thirteen required children: four image views, one
 * LinearLayout and eight text views. bind runs thirteen ID lookups in the order the fields are
 * declared, and each lookup is followed by a null check that breaks out to a shared error path. As
 * a result, the first missing ID is the one reported in the NullPointerException. Only a fully
 * resolved tree reaches the private constructor, which copies every reference into a final public
 * field that callers read directly.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class SupportMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView defaultChatImage;

  @NonNull
  public final AppCompatImageView telegramImage;

  @NonNull
  public final AppCompatImageView whatsappImage;

  /**
   * Declared as a plain ImageView while the other three images are AppCompatImageView, so only
   * ImageView methods are available on it without a cast.
   */
  @NonNull
  public final ImageView topHandleImage;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final AppCompatTextView phoneTitle;

  @NonNull
  public final AppCompatTextView phoneValue;

  @NonNull
  public final AppCompatTextView messageBody;

  @NonNull
  public final AppCompatTextView defaultChatText;

  @NonNull
  public final AppCompatTextView selectTitle;

  @NonNull
  public final AppCompatTextView telegramText;

  @NonNull
  public final AppCompatTextView messageTitle;

  @NonNull
  public final AppCompatTextView whatsappText;

  /**
   * Every argument must be non-null, and bind guarantees this by returning only after all thirteen
   * checks pass. The parameter order must match the argument order in bind, because several
   * neighbouring parameters share the AppCompatTextView type and would be silently swapped.
   */
  private SupportMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView defaultChatImage, @NonNull AppCompatImageView telegramImage,
      @NonNull AppCompatImageView whatsappImage, @NonNull ImageView topHandleImage,
      @NonNull LinearLayout phoneLayout, @NonNull AppCompatTextView phoneTitle,
      @NonNull AppCompatTextView phoneValue, @NonNull AppCompatTextView messageBody,
      @NonNull AppCompatTextView defaultChatText, @NonNull AppCompatTextView selectTitle,
      @NonNull AppCompatTextView telegramText, @NonNull AppCompatTextView messageTitle,
      @NonNull AppCompatTextView whatsappText) {
    this.rootView = rootView;
    this.defaultChatImage = defaultChatImage;
    this.telegramImage = telegramImage;
    this.whatsappImage = whatsappImage;
    this.topHandleImage = topHandleImage;
    this.phoneLayout = phoneLayout;
    this.phoneTitle = phoneTitle;
    this.phoneValue = phoneValue;
    this.messageBody = messageBody;
    this.defaultChatText = defaultChatText;
    this.selectTitle = selectTitle;
    this.telegramText = telegramText;
    this.messageTitle = messageTitle;
    this.whatsappText = whatsappText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportMessageBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so at the throw it holds the ID that failed. For example, if
    // the phone layout is missing, the four image lookups succeed, id is left at the phone layout
    // ID, and the text views after it are never searched.
    int id;
    missingId: {
      id = R.id.imageViewSupportMessageDefaultChat;
      AppCompatImageView defaultChatImage = ViewBindings.findChildViewById(rootView, id);
      if (defaultChatImage == null) {
        break missingId;
      }

      id = R.id.imageViewSupportMessageTelegram;
      AppCompatImageView telegramImage = ViewBindings.findChildViewById(rootView, id);
      if (telegramImage == null) {
        break missingId;
      }

      id = R.id.imageViewSupportMessageWhatsapp;
      AppCompatImageView whatsappImage = ViewBindings.findChildViewById(rootView, id);
      if (whatsappImage == null) {
        break missingId;
      }

      // The same ID constant is also looked up in AccessoriesBinding; here it is searched only
      // under this rootView, so a match in another layout does not count.
      id = R.id.imageViewTopHandle;
      ImageView topHandleImage = ViewBindings.findChildViewById(rootView, id);
      if (topHandleImage == null) {
        break missingId;
      }

      id = R.id.linearLayoutPhone;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.textViewPhoneTitle;
      AppCompatTextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.textViewPhoneValue;
      AppCompatTextView phoneValue = ViewBindings.findChildViewById(rootView, id);
      if (phoneValue == null) {
        break missingId;
      }

      id = R.id.textViewSupportMessageBody;
      AppCompatTextView messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.textViewSupportMessageDefaultChat;
      AppCompatTextView defaultChatText = ViewBindings.findChildViewById(rootView, id);
      if (defaultChatText == null) {
        break missingId;
      }

      id = R.id.textViewSupportMessageSelectTitle;
      AppCompatTextView selectTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTitle == null) {
        break missingId;
      }

      id = R.id.textViewSupportMessageTelegram;
      AppCompatTextView telegramText = ViewBindings.findChildViewById(rootView, id);
      if (telegramText == null) {
        break missingId;
      }

      id = R.id.textViewSupportMessageTitle;
      AppCompatTextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.textViewSupportMessageWhatsapp;
      AppCompatTextView whatsappText = ViewBindings.findChildViewById(rootView, id);
      if (whatsappText == null) {
        break missingId;
      }

      // Passes thirteen children plus the root; the argument order follows the constructor's
      // parameter list, not any grouping by type.
      return new SupportMessageBinding((ConstraintLayout) rootView, defaultChatImage, telegramImage,
          whatsappImage, topHandleImage, phoneLayout, phoneTitle, phoneValue, messageBody,
          defaultChatText, selectTitle, telegramText, messageTitle, whatsappText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
