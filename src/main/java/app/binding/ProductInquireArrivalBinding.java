/*
 * Binds the product section for asking about arrival. It holds an inquiry button, a special-price
 * checkbox inside its own ConstraintLayout with a divider, a price row layout, and text views for
 * bonuses, current, old and special price and product state. bind resolves the ten children in a
 * fixed order, remembering which ID it is seeking, and creates the binding only when every one is
 * present. The first missing view stops binding with a NullPointerException carrying its resource
 * name. The root itself must be a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;

/**
 * Class with links to "about arrival" views.
 */
public final class ProductInquireArrivalBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Holds the View passed to bind after a cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonProductInquireArrival;

    @NonNull
    public final CheckBox checkBoxSpecialPrice;

    /**
     * A nested ConstraintLayout found by ID below the root, separate from rootView itself.
     */
    @NonNull
    public final ConstraintLayout constraintSpecialPrice;

    /**
     * Linear layout related with price.
     */
    @NonNull
    public final LinearLayoutCompat linearLayoutPrice;

    @NonNull
    public final TextView textViewBonuses;

    @NonNull
    public final TextView textViewCurrentPrice;

    @NonNull
    public final TextView textViewOldPrice;

    /**
     * Product state text view.
     */
    @NonNull
    public final TextView textViewProductState;

    @NonNull
    public final TextView textViewSpecialPrice;

    /**
     * Kept as a plain View; bind stores it without a type cast.
     */
    @NonNull
    public final View viewSpecialPriceDivider;

    /**
     * Private and reached only from bind once all ten children are non-null, so every field is set
     * on a constructed instance.
     */
    private ProductInquireArrivalBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull MaterialButton buttonProductInquireArrival,
                                         @NonNull CheckBox checkBoxSpecialPrice,
                                         @NonNull ConstraintLayout constraintSpecialPrice,
                                         @NonNull LinearLayoutCompat linearLayoutPrice,
                                         @NonNull TextView textViewBonuses,
                                         @NonNull TextView textViewCurrentPrice,
                                         @NonNull TextView textViewOldPrice,
                                         @NonNull TextView textViewProductState,
                                         @NonNull TextView textViewSpecialPrice,
                                         @NonNull View viewSpecialPriceDivider) {
        this.rootView = rootView;
        this.buttonProductInquireArrival = buttonProductInquireArrival;
        this.checkBoxSpecialPrice = checkBoxSpecialPrice;
        this.constraintSpecialPrice = constraintSpecialPrice;
        this.linearLayoutPrice = linearLayoutPrice;
        this.textViewBonuses = textViewBonuses;
        this.textViewCurrentPrice = textViewCurrentPrice;
        this.textViewOldPrice = textViewOldPrice;
        this.textViewProductState = textViewProductState;
        this.textViewSpecialPrice = textViewSpecialPrice;
        this.viewSpecialPriceDivider = viewSpecialPriceDivider;
    }

    /**
     * Binds views.
     *
     * @param rootView Root view.
     * @return A new instance of binder.
     */
    @NonNull
    public static ProductInquireArrivalBinding bind(@NonNull View rootView) {
        // Tracks the ID of the current lookup. After a null result it still identifies the missing
        // view for the error.
        int id;
        // Each successful path returns within the block, so control leaves it only when a lookup
        // failed.
        missingId:
        {
            id = R.id.buttonProductInquireArrival;
            // findChildViewById searches the root's descendants. The cast throws
            // ClassCastException if the view under this ID is not a MaterialButton.
            MaterialButton buttonProductInquireArrival = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.buttonProductInquireArrival);
            if (buttonProductInquireArrival != null) {
                id = R.id.checkBoxSpecialPrice;
                CheckBox checkBoxSpecialPrice = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.checkBoxSpecialPrice);
                if (checkBoxSpecialPrice != null) {
                    id = R.id.constraintSpecialPrice;
                    ConstraintLayout constraintSpecialPrice = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.constraintSpecialPrice);
                    if (constraintSpecialPrice != null) {
                        id = R.id.linearLayoutPrice;
                        LinearLayoutCompat linearLayoutPrice = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.linearLayoutPrice);
                        if (linearLayoutPrice != null) {
                            id = R.id.textViewBonuses;
                            TextView textViewBonuses = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewBonuses);
                            if (textViewBonuses != null) {
                                id = R.id.textViewCurrentPrice;
                                TextView textViewCurrentPrice = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewCurrentPrice);
                                if (textViewCurrentPrice != null) {
                                    id = R.id.textViewOldPrice;
                                    TextView textViewOldPrice = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewOldPrice);
                                    if (textViewOldPrice != null) {
                                        id = R.id.textViewProductState;
                                        TextView textViewProductState = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewProductState);
                                        if (textViewProductState != null) {
                                            id = R.id.textViewSpecialPrice;
                                            TextView textViewSpecialPrice = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewSpecialPrice);
                                            if (textViewSpecialPrice != null) {
                                                id = R.id.viewSpecialPriceDivider;
                                                // Uses the id variable, just set to
                                                // R.id.viewSpecialPriceDivider, so it searches the
                                                // same ID as the constant would. A plain View needs
                                                // no cast.
                                                View viewSpecialPriceDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (viewSpecialPriceDivider != null) {
                                                    // Reached only after all ten checks passed. For
                                                    // example, a layout without textViewOldPrice stops
                                                    // at the seventh check and never gets here.
                                                    return new ProductInquireArrivalBinding(
                                                            (ConstraintLayout) rootView,
                                                            buttonProductInquireArrival,
                                                            checkBoxSpecialPrice,
                                                            constraintSpecialPrice,
                                                            linearLayoutPrice,
                                                            textViewBonuses,
                                                            textViewCurrentPrice,
                                                            textViewOldPrice,
                                                            textViewProductState,
                                                            textViewSpecialPrice,
                                                            viewSpecialPriceDivider);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every failing null check falls through the nested ifs to this exit.
            break missingId;
        }
        // In that example id still equals R.id.textViewOldPrice, so the message ends with its
        // id/textViewOldPrice name. Views later in the order are never checked and so are not
        // reported.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

  /** The root view that bind received. */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
