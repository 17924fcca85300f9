/*
 * Holds the views of one shop list row with a LinearLayout root: a stateful cart button, two
 * AppCompat image views, a RecyclerView and five AppCompat text views. bind() looks up the nine
 * children under the root in declaration order, throws a NullPointerException naming the first
 * missing id, and casts the root only after all are found. Every field is final and non-null once
 * bind() returns.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMutableButton;

/**
 * Binding of layout/item_shop: a shop or pickup point on the shops list.
 */
public final class ItemShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final StatefulMutableButton buttonCart;
  /**
   * Typed as AppCompatImageView despite its name, so the view under this id must be that class or
   * a subclass.
   */
  @NonNull
  public final AppCompatImageView buttonCopyAddress;
  @NonNull
  public final AppCompatImageView imageViewAvailability;
  /**
   * Held only as a reference. bind() sets no adapter on it.
   */
  @NonNull
  public final RecyclerView recyclerViewMetroStation;
  /**
   * All five texts are AppCompatTextView, so a plain TextView under any of these ids fails the
   * implicit cast in bind() with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView textViewShopAddress;
  @NonNull
  public final AppCompatTextView textViewShopAvailability;
  @NonNull
  public final AppCompatTextView textViewShopAvailabilityDescription;
  @NonNull
  public final AppCompatTextView textViewShopName;
  @NonNull
  public final AppCompatTextView textViewShopSchedule;

  /**
   * Private: only bind() creates instances, and it passes the arguments in this exact order.
   */
  private ItemShopBinding(@NonNull LinearLayout rootView, @NonNull StatefulMutableButton buttonCart,
      @NonNull AppCompatImageView buttonCopyAddress, @NonNull AppCompatImageView imageViewAvailability,
      @NonNull RecyclerView recyclerViewMetroStation, @NonNull AppCompatTextView textViewShopAddress,
      @NonNull AppCompatTextView textViewShopAvailability,
      @NonNull AppCompatTextView textViewShopAvailabilityDescription,
      @NonNull AppCompatTextView textViewShopName, @NonNull AppCompatTextView textViewShopSchedule) {
    this.rootView = rootView;
    this.buttonCart = buttonCart;
    this.buttonCopyAddress = buttonCopyAddress;
    this.imageViewAvailability = imageViewAvailability;
    this.recyclerViewMetroStation = recyclerViewMetroStation;
    this.textViewShopAddress = textViewShopAddress;
    this.textViewShopAvailability = textViewShopAvailability;
    this.textViewShopAvailabilityDescription = textViewShopAvailabilityDescription;
    this.textViewShopName = textViewShopName;
    this.textViewShopSchedule = textViewShopSchedule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still naming the view not found. The return
    // inside is the only success path.
    missingId: {
      id = R.id.buttonCart;
      // findChildViewById takes its type from the variable, so the cast is implicit. A view of
      // another class throws ClassCastException here rather than returning null.
      StatefulMutableButton buttonCart = ViewBindings.findChildViewById(rootView, id);
      if (buttonCart == null) {
        break missingId;
      }
      id = R.id.buttonCopyAddress;
      AppCompatImageView buttonCopyAddress = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyAddress == null) {
        break missingId;
      }
      id = R.id.imageViewAvailability;
      AppCompatImageView imageViewAvailability = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvailability == null) {
        break missingId;
      }
      id = R.id.recyclerViewMetroStation;
      RecyclerView recyclerViewMetroStation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMetroStation == null) {
        break missingId;
      }
      id = R.id.textViewShopAddress;
      AppCompatTextView textViewShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopAddress == null) {
        break missingId;
      }
      id = R.id.textViewShopAvailability;
      AppCompatTextView textViewShopAvailability = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopAvailability == null) {
        break missingId;
      }
      id = R.id.textViewShopAvailabilityDescription;
      AppCompatTextView textViewShopAvailabilityDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopAvailabilityDescription == null) {
        break missingId;
      }
      // Worked example: if only textViewShopName is missing, the seven lookups before it succeed,
      // id becomes R.id.textViewShopName, and textViewShopSchedule is never searched for.
      id = R.id.textViewShopName;
      AppCompatTextView textViewShopName = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopName == null) {
        break missingId;
      }
      id = R.id.textViewShopSchedule;
      AppCompatTextView textViewShopSchedule = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopSchedule == null) {
        break missingId;
      }
      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // after all nine children are found.
      return new ItemShopBinding((LinearLayout) rootView, buttonCart, buttonCopyAddress,
          imageViewAvailability, recyclerViewMetroStation, textViewShopAddress,
          textViewShopAvailability, textViewShopAvailabilityDescription, textViewShopName,
          textViewShopSchedule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
