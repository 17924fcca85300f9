package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Holds the views of a layout whose root is a LinearLayoutCompat: a handle image, a list and three
 * label and value pairs.
 */
public final class PersonalPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView topHandle;

  @NonNull
  public final RecyclerView priceList;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView discountDescription;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView oldPriceDescription;

  @NonNull
  public final TextView oldPriceValue;

  private PersonalPriceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView topHandle, @NonNull RecyclerView priceList,
      @NonNull TextView priceTitle, @NonNull TextView discountDescription,
      @NonNull TextView discountValue, @NonNull TextView oldPriceDescription,
      @NonNull TextView oldPriceValue) {
    this.rootView = rootView;
    this.topHandle = topHandle;
    this.priceList = priceList;
    this.priceTitle = priceTitle;
    this.discountDescription = discountDescription;
    this.discountValue = discountValue;
    this.oldPriceDescription = oldPriceDescription;
    this.oldPriceValue = oldPriceValue;
  }

  @NonNull
  @Override
  public LinearLayoutCompat getRoot() {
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
   *     <li>{@code R.id.imageViewTopHandle}</li>
   *     <li>{@code R.id.recyclerViewPersonPrice}</li>
   *     <li>{@code R.id.textVIewPersonPriceTitle}</li>
   *     <li>{@code R.id.textVIewPersonalPriceDiscountDescription}</li>
   *     <li>{@code R.id.textVIewPersonalPriceDiscountValue}</li>
   *     <li>{@code R.id.textViewPersonalPriceOldPriceDescription}</li>
   *     <li>{@code R.id.textViewPersonalPriceOldPriceValue}</li>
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
  public static PersonalPriceBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in a fixed order, and the first absent one ends the search, so only that
    // one id is reported even if several are missing.
    missingId: {
      id = R.id.imageViewTopHandle;
      AppCompatImageView topHandle = ViewBindings.findChildViewById(view, id);
      if (topHandle == null) {
        break missingId;
      }

      id = R.id.recyclerViewPersonPrice;
      RecyclerView priceList = ViewBindings.findChildViewById(view, id);
      if (priceList == null) {
        break missingId;
      }

      // The ids here are spelled textVIew with a capital I; a layout that uses textView for these
      // names will not be found and will throw.
      id = R.id.textVIewPersonPriceTitle;
      TextView priceTitle = ViewBindings.findChildViewById(view, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.textVIewPersonalPriceDiscountDescription;
      TextView discountDescription = ViewBindings.findChildViewById(view, id);
      if (discountDescription == null) {
        break missingId;
      }

      id = R.id.textVIewPersonalPriceDiscountValue;
      TextView discountValue = ViewBindings.findChildViewById(view, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.textViewPersonalPriceOldPriceDescription;
      TextView oldPriceDescription = ViewBindings.findChildViewById(view, id);
      if (oldPriceDescription == null) {
        break missingId;
      }

      id = R.id.textViewPersonalPriceOldPriceValue;
      TextView oldPriceValue = ViewBindings.findChildViewById(view, id);
      if (oldPriceValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat; a different root type throws ClassCastException
      // after all lookups succeed.
      return new PersonalPriceBinding((LinearLayoutCompat) view, topHandle, priceList, priceTitle,
          discountDescription, discountValue, oldPriceDescription, oldPriceValue);
    }
    // id holds the first id that failed, turned into its full resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
