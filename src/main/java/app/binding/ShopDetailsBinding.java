/*
 * Maps the shop details layout, rooted at a ConstraintLayout, to typed references for its action
 * button, its copy-address, availability, favorite and handle images, its metro station list and
 * five text views. bind casts the root first, then looks up the eleven children in a fixed order.
 * It breaks out at the first absent id to throw a NullPointerException that names it, and only a
 * full set reaches the constructor. rootLayout and the private rootView end up as the same object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMutableButton;

public final class ShopDetailsBinding implements ViewBinding {
  /**
   * The view given to bind. getRoot returns it, and it is identical to rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same instance as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Typed as the app's StatefulMutableButton, so a view of another class under id buttonShopAction
   * throws ClassCastException during bind rather than being reported as missing.
   */
  @NonNull
  public final StatefulMutableButton buttonShopAction;

  @NonNull
  public final AppCompatImageView imageViewCopyAddress;

  @NonNull
  public final AppCompatImageView imageViewShopAvailability;

  @NonNull
  public final AppCompatImageView imageViewShopFavorite;

  @NonNull
  public final AppCompatImageView imageViewTopHandle;

  /**
   * A RecyclerView reference only. No adapter or layout manager is set here, so callers must
   * configure the list after binding.
   */
  @NonNull
  public final RecyclerView recyclerViewMetroStation;

  @NonNull
  public final AppCompatTextView textViewShopAvailability;

  @NonNull
  public final AppCompatTextView textViewShopAvailabilityDescription;

  @NonNull
  public final AppCompatTextView textViewShopLocation;

  @NonNull
  public final AppCompatTextView textViewShopSchedule;

  @NonNull
  public final AppCompatTextView textViewShopTitle;

  private ShopDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull StatefulMutableButton buttonShopAction,
      @NonNull AppCompatImageView imageViewCopyAddress,
      @NonNull AppCompatImageView imageViewShopAvailability,
      @NonNull AppCompatImageView imageViewShopFavorite,
      @NonNull AppCompatImageView imageViewTopHandle,
      @NonNull RecyclerView recyclerViewMetroStation,
      @NonNull AppCompatTextView textViewShopAvailability,
      @NonNull AppCompatTextView textViewShopAvailabilityDescription,
      @NonNull AppCompatTextView textViewShopLocation,
      @NonNull AppCompatTextView textViewShopSchedule, @NonNull AppCompatTextView textViewShopTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.buttonShopAction = buttonShopAction;
    this.imageViewCopyAddress = imageViewCopyAddress;
    this.imageViewShopAvailability = imageViewShopAvailability;
    this.imageViewShopFavorite = imageViewShopFavorite;
    this.imageViewTopHandle = imageViewTopHandle;
    this.recyclerViewMetroStation = recyclerViewMetroStation;
    this.textViewShopAvailability = textViewShopAvailability;
    this.textViewShopAvailabilityDescription = textViewShopAvailabilityDescription;
    this.textViewShopLocation = textViewShopLocation;
    this.textViewShopSchedule = textViewShopSchedule;
    this.textViewShopTitle = textViewShopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDetailsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup. Java's definite-assignment rule holds because every break
    // follows an assignment.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child is present. id is still unassigned at this point,
      // but no break can be reached before the first lookup sets it.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups run in this order, and the first miss decides the message. For example, with both
      // imageViewCopyAddress and textViewShopTitle absent, only imageViewCopyAddress is named.
      id = R.id.buttonShopAction;
      StatefulMutableButton buttonShopAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonShopAction == null) {
        break missingId;
      }

      id = R.id.imageViewCopyAddress;
      AppCompatImageView imageViewCopyAddress = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCopyAddress == null) {
        break missingId;
      }

      id = R.id.imageViewShopAvailability;
      AppCompatImageView imageViewShopAvailability = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShopAvailability == null) {
        break missingId;
      }

      id = R.id.imageViewShopFavorite;
      AppCompatImageView imageViewShopFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShopFavorite == null) {
        break missingId;
      }

      id = R.id.imageViewTopHandle;
      AppCompatImageView imageViewTopHandle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTopHandle == null) {
        break missingId;
      }

      id = R.id.recyclerViewMetroStation;
      RecyclerView recyclerViewMetroStation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMetroStation == null) {
        break missingId;
      }

      id = R.id.textViewShopAvailability;
      AppCompatTextView textViewShopAvailability = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopAvailability == null) {
        break missingId;
      }

      id = R.id.textViewShopAvailabilityDescription;
      // textViewShopAvailability and textViewShopAvailabilityDescription are distinct ids, and
      // both must be present for bind to succeed.
      AppCompatTextView textViewShopAvailabilityDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopAvailabilityDescription == null) {
        break missingId;
      }

      id = R.id.textViewShopLocation;
      AppCompatTextView textViewShopLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopLocation == null) {
        break missingId;
      }

      id = R.id.textViewShopSchedule;
      AppCompatTextView textViewShopSchedule = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopSchedule == null) {
        break missingId;
      }

      // The last lookup. A failure here means the ten earlier children were all found.
      id = R.id.textViewShopTitle;
      AppCompatTextView textViewShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopTitle == null) {
        break missingId;
      }

      // The repeated cast matches the one assigned to rootLayout and cannot fail here, so both
      // fields hold one instance.
      return new ShopDetailsBinding((ConstraintLayout) rootView, rootLayout, buttonShopAction,
          imageViewCopyAddress, imageViewShopAvailability, imageViewShopFavorite,
          imageViewTopHandle, recyclerViewMetroStation, textViewShopAvailability,
          textViewShopAvailabilityDescription, textViewShopLocation, textViewShopSchedule,
          textViewShopTitle);
    }
    // Reached only through a break. The resource name of the failed id, not its int value, goes
    // into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
