/*
 * Holds typed references to a product price block whose root is a ConstraintLayout. The block
 * includes price, old price, special price and bonus texts, a special price checkbox, container
 * and divider, two LinearLayoutCompat groups, and a subscribe button with its helper text. bind
 * looks up all eleven children by id in a fixed sequence, stopping at the first missing one, and
 * then casts the root and calls the private constructor. Field names do not follow the layout ids,
 * so trace a field through its lookup in bind rather than by its name.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class ProductPriceBinding implements ViewBinding {
  /**
   * Private and returned through getRoot. It holds the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton subscribeButton;

  @NonNull
  public final CheckBox specialPriceCheckBox;

  /**
   * A ConstraintLayout child found by id, distinct from the ConstraintLayout root.
   */
  @NonNull
  public final ConstraintLayout specialPriceContainer;

  @NonNull
  public final LinearLayoutCompat priceLayout;

  @NonNull
  public final LinearLayoutCompat productButtonsLayout;

  @NonNull
  public final TextView bonusesText;

  @NonNull
  public final TextView currentPriceText;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final TextView specialPriceText;

  @NonNull
  public final TextView subscribeHelperText;

  /**
   * Declared as a plain View, so whatever view class the layout uses for this id is accepted
   * without a cast failure.
   */
  @NonNull
  public final View specialPriceDivider;

  /**
   * Argument order in bind must match these parameters. Five TextView and two LinearLayoutCompat
   * parameters share types, so a swap would still compile but bind the wrong views.
   */
  private ProductPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton subscribeButton, @NonNull CheckBox specialPriceCheckBox,
      @NonNull ConstraintLayout specialPriceContainer, @NonNull LinearLayoutCompat priceLayout,
      @NonNull LinearLayoutCompat productButtonsLayout, @NonNull TextView bonusesText,
      @NonNull TextView currentPriceText, @NonNull TextView oldPriceText,
      @NonNull TextView specialPriceText, @NonNull TextView subscribeHelperText,
      @NonNull View specialPriceDivider) {
    this.rootView = rootView;
    this.subscribeButton = subscribeButton;
    this.specialPriceCheckBox = specialPriceCheckBox;
    this.specialPriceContainer = specialPriceContainer;
    this.priceLayout = priceLayout;
    this.productButtonsLayout = productButtonsLayout;
    this.bonusesText = bonusesText;
    this.currentPriceText = currentPriceText;
    this.oldPriceText = oldPriceText;
    this.specialPriceText = specialPriceText;
    this.subscribeHelperText = subscribeHelperText;
    this.specialPriceDivider = specialPriceDivider;
  }

  /**
   * Returns a binding only when all eleven ids are found under rootView with the expected classes.
   * Otherwise it throws NullPointerException for the first absent id, or ClassCastException for a
   * view or root of the wrong class.
   */
  @NonNull
  public static ProductPriceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // subscribeButton comes from R.id.buttonProductSubscribe. The ids are searched in
      // alphabetical order of id name, not in field declaration order, and that search order
      // decides which missing id is reported.
      id = R.id.buttonProductSubscribe;
      MaterialButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.checkBoxSpecialPrice;
      CheckBox specialPriceCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (specialPriceCheckBox == null) {
        break missingId;
      }

      id = R.id.constraintSpecialPrice;
      ConstraintLayout specialPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (specialPriceContainer == null) {
        break missingId;
      }

      id = R.id.linearLayoutPrice;
      LinearLayoutCompat priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.linearLayoutProductButtons;
      LinearLayoutCompat productButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (productButtonsLayout == null) {
        break missingId;
      }

      id = R.id.textViewBonuses;
      TextView bonusesText = ViewBindings.findChildViewById(rootView, id);
      if (bonusesText == null) {
        break missingId;
      }

      id = R.id.textViewCurrentPrice;
      TextView currentPriceText = ViewBindings.findChildViewById(rootView, id);
      if (currentPriceText == null) {
        break missingId;
      }

      id = R.id.textViewOldPrice;
      TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.textViewSpecialPrice;
      TextView specialPriceText = ViewBindings.findChildViewById(rootView, id);
      if (specialPriceText == null) {
        break missingId;
      }

      id = R.id.textViewSubscribeHelperText;
      TextView subscribeHelperText = ViewBindings.findChildViewById(rootView, id);
      if (subscribeHelperText == null) {
        break missingId;
      }

      // Last of the eleven lookups. If only the divider is absent, id still holds
      // R.id.viewSpecialPriceDivider at the break and the message names it.
      id = R.id.viewSpecialPriceDivider;
      View specialPriceDivider = ViewBindings.findChildViewById(rootView, id);
      if (specialPriceDivider == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root of another class therefore
      // fails here with ClassCastException, never earlier.
      return new ProductPriceBinding((ConstraintLayout) rootView, subscribeButton,
          specialPriceCheckBox, specialPriceContainer, priceLayout, productButtonsLayout,
          bonusesText, currentPriceText, oldPriceText, specialPriceText, subscribeHelperText,
          specialPriceDivider);
    }
    // Uses id as it stood at the break. getResourceName converts it to the full resource name, and
    // an unknown id makes that call throw before the NullPointerException is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The root view that bind received. */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
