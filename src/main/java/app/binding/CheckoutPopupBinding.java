/*
 * Gathers the views of a RelativeLayout-rooted layout into one holder whose fields cannot be
 * reassigned. bind searches for six children by ID in sequence and checks each for null before
 * moving on. It throws a NullPointerException with the resource name of the first missing child.
 * The root itself is reused as popupContainer rather than looked up, so getRoot and that field
 * return the same object.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;

public final class CheckoutPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton checkoutButton;

  @NonNull
  public final CardView cartPopup;

  @NonNull
  public final FrameLayout cartPanel;

  @NonNull
  public final TextView currentPrice;

  /**
   * Same object as rootView: bind fills it from the cast root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout popupContainer;

  @NonNull
  public final TextView productNumber;

  @NonNull
  public final LinearLayoutCompat priceLayout;

  @NonNull
  public final View spacer;

  private CheckoutPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton checkoutButton, @NonNull CardView cartPopup,
      @NonNull RelativeLayout popupContainer, @NonNull LinearLayoutCompat priceLayout,
      @NonNull TextView currentPrice, @NonNull TextView productNumber,
      @NonNull FrameLayout cartPanel, @NonNull View spacer) {
    this.rootView = rootView;
    this.checkoutButton = checkoutButton;
    this.cartPopup = cartPopup;
    this.popupContainer = popupContainer;
    this.priceLayout = priceLayout;
    this.currentPrice = currentPrice;
    this.productNumber = productNumber;
    this.cartPanel = cartPanel;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPopupBinding bind(@NonNull View rootView) {
    // Tracks the ID most recently requested; because popupContainer involves no lookup, id still
    // holds the CardView's ID across that step, and no break can happen there.
    int id;
    missingId: {
      id = R.id.buttonCheckout;
      MaterialButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.cartViewCheckoutPopup;
      CardView cartPopup = ViewBindings.findChildViewById(rootView, id);
      if (cartPopup == null) {
        break missingId;
      }

      // No null check is needed because the root was supplied by the caller; if it is not a
      // RelativeLayout, the cast throws ClassCastException before any later child is searched.
      RelativeLayout popupContainer = (RelativeLayout) rootView;

      id = R.id.linearLayoutPrice;
      LinearLayoutCompat priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.textViewCurrentPrice;
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.textViewProductNumber;
      TextView productNumber = ViewBindings.findChildViewById(rootView, id);
      if (productNumber == null) {
        break missingId;
      }

      id = R.id.viewCartPanelCheckout;
      FrameLayout cartPanel = ViewBindings.findChildViewById(rootView, id);
      if (cartPanel == null) {
        break missingId;
      }

      id = R.id.viewSpacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Casts rootView a second time, for the private root field; both casts target the same type,
      // so this one cannot fail once the earlier one has passed.
      return new CheckoutPopupBinding((RelativeLayout) rootView, checkoutButton, cartPopup,
          popupContainer, priceLayout, currentPrice, productNumber, cartPanel, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
