package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Holds the two text views of a layout whose root is a LinearLayout; every field is set once in
 * the constructor and never changes.
 */
public final class LoyaltyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loyaltyTitle;

  @NonNull
  public final TextView loyaltyValue;

  private LoyaltyInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView loyaltyTitle,
      @NonNull TextView loyaltyValue) {
    this.rootView = rootView;
    this.loyaltyTitle = loyaltyTitle;
    this.loyaltyValue = loyaltyValue;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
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
   *     <li>{@code R.id.textViewLoyaltyTitle}</li>
   *     <li>{@code R.id.textViewLoyaltyValue}</li>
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
  public static LoyaltyInfoBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Both views are looked up before anything is built, so a binding is never returned with a
    // null field.
    missingId: {
      id = R.id.textViewLoyaltyTitle;
      TextView loyaltyTitle = ViewBindings.findChildViewById(view, id);
      if (loyaltyTitle == null) {
        break missingId;
      }

      id = R.id.textViewLoyaltyValue;
      TextView loyaltyValue = ViewBindings.findChildViewById(view, id);
      if (loyaltyValue == null) {
        break missingId;
      }

      // The cast assumes the bound view is the layout root; any other root type throws
      // ClassCastException here, after both ids were found.
      return new LoyaltyInfoBinding((LinearLayout) view, loyaltyTitle, loyaltyValue);
    }
    // Reached only by a break, so id still holds the first id that failed to resolve.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
