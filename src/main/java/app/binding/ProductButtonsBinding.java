package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMutableButton;

/**
 * Holds the buttons, price rows and labels of a layout whose root is a FrameLayout; every listed
 * view must exist, even ones not shown at a given time.
 */
public final class ProductButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton inquirePriceButton;

  @NonNull
  public final StatefulMutableButton buyButton;

  @NonNull
  public final MaterialButton googlePayButton;

  @NonNull
  public final MaterialButton inquireArrivalButton;

  @NonNull
  public final MaterialButton subscribeButton;

  @NonNull
  public final LinearLayoutCompat priceLayout;

  @NonNull
  public final LinearLayoutCompat productButtonsLayout;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView notAvailable;

  private ProductButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton inquirePriceButton, @NonNull StatefulMutableButton buyButton,
      @NonNull MaterialButton googlePayButton, @NonNull MaterialButton inquireArrivalButton,
      @NonNull MaterialButton subscribeButton, @NonNull LinearLayoutCompat priceLayout,
      @NonNull LinearLayoutCompat productButtonsLayout, @NonNull TextView currentPrice,
      @NonNull TextView oldPrice, @NonNull TextView notAvailable) {
    this.rootView = rootView;
    this.inquirePriceButton = inquirePriceButton;
    this.buyButton = buyButton;
    this.googlePayButton = googlePayButton;
    this.inquireArrivalButton = inquireArrivalButton;
    this.subscribeButton = subscribeButton;
    this.priceLayout = priceLayout;
    this.productButtonsLayout = productButtonsLayout;
    this.currentPrice = currentPrice;
    this.oldPrice = oldPrice;
    this.notAvailable = notAvailable;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the provided {@code view} to a new instance of this class.
   *
   * <p>In the specified {@code view}, the method looks if certain {@code IDs} are present and
   * assigns them to the fields of the newly created binding instance. The {@code IDs} that are
   * searched for are listed below. If any of the searched Ids are missing a
   * {@link NullPointerException} gets thrown.</p>
   *
   * <p>ID list:
   *   <ul>
   *     <li>{@code R.id.buttonInquirePrice}</li>
   *     <li>{@code R.id.buttonProductBuy}</li>
   *     <li>{@code R.id.buttonProductGooglePay}</li>
   *     <li>{@code R.id.buttonProductInquireArrival}</li>
   *     <li>{@code R.id.buttonSubscribe}</li>
   *     <li>{@code R.id.linearLayoutPrice}</li>
   *     <li>{@code R.id.linearLayoutProductButtons}</li>
   *     <li>{@code R.id.textViewCurrentPrice}</li>
   *     <li>{@code R.id.textViewOldPrice}</li>
   *     <li>{@code R.id.textViewProductNotAvailable}</li>
   *   <ul>
   *
   * <p>Note: The view does not have a strong reference to this binding.</p>
   *
   * @param view The view to bind to this {@link ViewBinding} instance.
   * @return The newly bound instance
   * @throws NullPointerException If an expected view with a specific id was not found in the
   *   supplied layout.
   */
  @NonNull
  public static ProductButtonsBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and stop at the first missing view, whose id is then reported
    // alone.
    missingId: {
      id = R.id.buttonInquirePrice;
      MaterialButton inquirePriceButton = ViewBindings.findChildViewById(view, id);
      if (inquirePriceButton == null) {
        break missingId;
      }

      id = R.id.buttonProductBuy;
      // The buy button is typed StatefulMutableButton; a view with this id of another class fails
      // in the generic lookup, not with the missing-view error.
      StatefulMutableButton buyButton = ViewBindings.findChildViewById(view, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buttonProductGooglePay;
      MaterialButton googlePayButton = ViewBindings.findChildViewById(view, id);
      if (googlePayButton == null) {
        break missingId;
      }

      id = R.id.buttonProductInquireArrival;
      MaterialButton inquireArrivalButton = ViewBindings.findChildViewById(view, id);
      if (inquireArrivalButton == null) {
        break missingId;
      }

      id = R.id.buttonSubscribe;
      MaterialButton subscribeButton = ViewBindings.findChildViewById(view, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.linearLayoutPrice;
      // Both layouts are LinearLayoutCompat; a plain LinearLayout under these ids would not match
      // the type.
      LinearLayoutCompat priceLayout = ViewBindings.findChildViewById(view, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.linearLayoutProductButtons;
      LinearLayoutCompat productButtonsLayout = ViewBindings.findChildViewById(view, id);
      if (productButtonsLayout == null) {
        break missingId;
      }

      id = R.id.textViewCurrentPrice;
      TextView currentPrice = ViewBindings.findChildViewById(view, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.textViewOldPrice;
      TextView oldPrice = ViewBindings.findChildViewById(view, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.textViewProductNotAvailable;
      TextView notAvailable = ViewBindings.findChildViewById(view, id);
      if (notAvailable == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; any other root throws ClassCastException after all
      // ten lookups succeed.
      return new ProductButtonsBinding((FrameLayout) view, inquirePriceButton, buyButton,
          googlePayButton, inquireArrivalButton, subscribeButton, priceLayout,
          productButtonsLayout, currentPrice, oldPrice, notAvailable);
    }
    // id is the first id found missing, converted to its resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
