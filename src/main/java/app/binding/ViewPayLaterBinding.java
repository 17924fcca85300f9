package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

/**
 * Binding for a layout merged into a caller-supplied parent, which is why the root is typed as a
 * plain View rather than a layout class.
 */
public final class ViewPayLaterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final StatefulMaterialButton payLaterButton;

  @NonNull
  public final PayLaterBinding cardPayLater;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatImageView arrowButton;

  @NonNull
  public final TextView firstPayment;

  @NonNull
  public final TextView firstPaymentValue;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView overpayment;

  @NonNull
  public final TextView overpaymentValue;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView periodValue;

  @NonNull
  public final TextView price;

  private ViewPayLaterBinding(@NonNull View rootView,
      @NonNull StatefulMaterialButton payLaterButton, @NonNull PayLaterBinding cardPayLater,
      @NonNull AppCompatImageView logo, @NonNull AppCompatImageView arrowButton,
      @NonNull TextView firstPayment, @NonNull TextView firstPaymentValue, @NonNull TextView from,
      @NonNull TextView overpayment, @NonNull TextView overpaymentValue, @NonNull TextView period,
      @NonNull TextView periodValue, @NonNull TextView price) {
    this.rootView = rootView;
    this.payLaterButton = payLaterButton;
    this.cardPayLater = cardPayLater;
    this.logo = logo;
    this.arrowButton = arrowButton;
    this.firstPayment = firstPayment;
    this.firstPaymentValue = firstPaymentValue;
    this.from = from;
    this.overpayment = overpayment;
    this.overpaymentValue = overpaymentValue;
    this.period = period;
    this.periodValue = periodValue;
    this.price = price;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the layout is inflated directly into it and the parent itself
   * then becomes the root of the binding.
   */
  @NonNull
  public static ViewPayLaterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the name parent instead of letting inflate fail deeper down.
    Objects.requireNonNull(parent, "parent");
    // Attaching to the parent means the inflated children live under parent, so bind searches
    // parent for the ids.
    inflater.inflate(R.layout.view_pay_later, parent);
    // The returned binding's root is parent, not a new view; binding the same parent twice finds
    // the first matching child for each id.
    return bind(parent);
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
   *     <li>{@code R.id.buttonPayLater}</li>
   *     <li>{@code R.id.cardPayLater}</li>
   *     <li>{@code R.id.imageViewLogo}</li>
   *     <li>{@code R.id.imageViewPayLaterArrowButton}</li>
   *     <li>{@code R.id.textViewFirstPayment}</li>
   *     <li>{@code R.id.textViewFirstPaymentValue}</li>
   *     <li>{@code R.id.textViewFrom}</li>
   *     <li>{@code R.id.textViewOverpayment}</li>
   *     <li>{@code R.id.textViewOverpaymentValue}</li>
   *     <li>{@code R.id.textViewPeriod}</li>
   *     <li>{@code R.id.textViewPeriodValue}</li>
   *     <li>{@code R.id.textViewPrice}</li>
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
  public static ViewPayLaterBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonPayLater;
      StatefulMaterialButton payLaterButton = ViewBindings.findChildViewById(view, id);
      if (payLaterButton == null) {
        break missingId;
      }

      id = R.id.cardPayLater;
      // Looked up as a plain View because it is the root of a nested layout with its own binding.
      View cardPayLater = ViewBindings.findChildViewById(view, id);
      if (cardPayLater == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if an id inside the card is missing,
      // so that error names an id of the nested layout, not this one.
      PayLaterBinding binding_cardPayLater = PayLaterBinding.bind(cardPayLater);

      id = R.id.imageViewLogo;
      AppCompatImageView logo = ViewBindings.findChildViewById(view, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.imageViewPayLaterArrowButton;
      AppCompatImageView arrowButton = ViewBindings.findChildViewById(view, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.textViewFirstPayment;
      TextView firstPayment = ViewBindings.findChildViewById(view, id);
      if (firstPayment == null) {
        break missingId;
      }

      id = R.id.textViewFirstPaymentValue;
      TextView firstPaymentValue = ViewBindings.findChildViewById(view, id);
      if (firstPaymentValue == null) {
        break missingId;
      }

      id = R.id.textViewFrom;
      TextView from = ViewBindings.findChildViewById(view, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.textViewOverpayment;
      TextView overpayment = ViewBindings.findChildViewById(view, id);
      if (overpayment == null) {
        break missingId;
      }

      id = R.id.textViewOverpaymentValue;
      TextView overpaymentValue = ViewBindings.findChildViewById(view, id);
      if (overpaymentValue == null) {
        break missingId;
      }

      id = R.id.textViewPeriod;
      TextView period = ViewBindings.findChildViewById(view, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.textViewPeriodValue;
      TextView periodValue = ViewBindings.findChildViewById(view, id);
      if (periodValue == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView price = ViewBindings.findChildViewById(view, id);
      if (price == null) {
        break missingId;
      }

      // No cast is needed here because the root stays a plain View.
      return new ViewPayLaterBinding(view, payLaterButton, binding_cardPayLater, logo, arrowButton,
          firstPayment, firstPaymentValue, from, overpayment, overpaymentValue, period,
          periodValue, price);
    }
    // id is the first required id that was not found, in the order of the checks above.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
