/*
 * Binds the price and purchase block of a product page rooted in a ConstraintLayout. The block
 * holds current and old price texts, a bonuses text, a special-price row with a check box,
 * personal-price views for the Auth and Guest variants, delivery and preorder warnings grouped
 * through Group helpers, and a row of purchase buttons. bind searches for twenty-seven children by
 * ID in a fixed nested chain. It returns a holder only when every child is present; the first
 * missing ID ends the chain with a NullPointerException naming it. The fields are public and
 * final, so callers read them directly but cannot reassign them.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMutableButton;

public final class ProductDetailsBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;
    /**
     * A ConstraintLayout Barrier is a helper that positions itself from the views it references.
     * It is only held here, and bind fails if the layout lacks it.
     */
    public final Barrier barrierProductPrice;
    /**
     * StatefulMutableButton is a project view type. bind casts the buttonProductBuy child to it,
     * so a layout with another view class under that ID throws ClassCastException rather than the
     * missing-view message.
     */
    public final StatefulMutableButton buyButton;
    /**
     * Typed as TextView, so the element with ID buttonProductBuyBestCredit may be any TextView
     * subclass, a Button included. It is the first TextView argument of the constructor, ahead of
     * the nine plain text fields.
     */
    public final TextView bestCreditButton;
    public final TextView bonusesText;
    /**
     * Held as a MaterialButton; bind casts the buttonProductGooglePay child to that type.
     */
    public final MaterialButton googlePayButton;
    /**
     * A Group sets the visibility of all the views it references at once. Holding
     * deliveryWarningGroup here lets callers show or hide the delivery warning image and text as
     * one unit instead of view by view.
     */
    public final Group deliveryWarningGroup;
    public final AppCompatImageView deliveryWarningImage;
    public final TextView deliveryWarningText;
    /**
     * Same role as deliveryWarningGroup, but for the preorder title and description texts.
     */
    public final Group preorderWarningGroup;
    public final TextView preorderDescriptionText;
    public final TextView preorderTitleText;
    public final TextView currentPriceText;
    public final TextView oldPriceText;
    /**
     * personalPriceAuthCard and personalPriceGuestLayout are separate containers, each required by
     * bind. Nothing in this class chooses between them; callers decide which one to show.
     */
    public final CardView personalPriceAuthCard;
    public final TextView personalPriceAuthText;
    public final AppCompatImageView personalPriceGuestImage;
    public final ConstraintLayout personalPriceGuestLayout;
    public final TextView personalPriceGuestText;
    /**
     * priceLayout and productButtonsLayout are LinearLayoutCompat, so bind's casts require the
     * AppCompat class, not the framework LinearLayout.
     */
    public final LinearLayoutCompat priceLayout;
    /**
     * The check box's state is not read or changed here; callers attach any listener to it.
     */
    public final CheckBox specialPriceCheckBox;
    public final TextView specialPriceText;
    public final LinearLayoutCompat productButtonsLayout;
    /**
     * The three dividers are typed as plain View, so any view class under their IDs satisfies
     * bind. Each is still required to exist.
     */
    public final View bottomPriceDivider;
    /**
     * Found under R.id.constraintLayoutProductOrderWarning; it is the first ConstraintLayout
     * argument after the root.
     */
    public final ConstraintLayout orderWarningLayout;
    public final View warningDivider;
    public final View specialPriceDivider;
    public final ConstraintLayout specialPriceLayout;

    /**
     * Arguments are matched by position, and many share a type, so order decides the fields. The
     * three ConstraintLayouts after the root become orderWarningLayout, personalPriceGuestLayout
     * and specialPriceLayout. The ten TextViews become bestCreditButton, then bonusesText,
     * currentPriceText, oldPriceText, personalPriceAuthText, personalPriceGuestText,
     * deliveryWarningText, preorderDescriptionText, preorderTitleText and specialPriceText. The
     * three Views become the bottom-price, warning and special-price dividers. Swapping two
     * same-typed arguments still compiles and silently rebinds the fields.
     */
    private ProductDetailsBinding(ConstraintLayout constraintLayout, Barrier barrier, StatefulMutableButton statefulMutableButton, TextView textView, MaterialButton materialButton, CardView cardView, CheckBox checkBox, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, Group group, Group group2, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, LinearLayoutCompat linearLayoutCompat, LinearLayoutCompat linearLayoutCompat2, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, View view, View view2, View view3) {
        this.root = constraintLayout;
        this.barrierProductPrice = barrier;
        this.buyButton = statefulMutableButton;
        this.bestCreditButton = textView;
        this.googlePayButton = materialButton;
        this.personalPriceAuthCard = cardView;
        this.specialPriceCheckBox = checkBox;
        this.orderWarningLayout = constraintLayout2;
        this.personalPriceGuestLayout = constraintLayout3;
        this.specialPriceLayout = constraintLayout4;
        this.deliveryWarningGroup = group;
        this.preorderWarningGroup = group2;
        this.personalPriceGuestImage = appCompatImageView;
        this.deliveryWarningImage = appCompatImageView2;
        this.priceLayout = linearLayoutCompat;
        this.productButtonsLayout = linearLayoutCompat2;
        this.bonusesText = textView2;
        this.currentPriceText = textView3;
        this.oldPriceText = textView4;
        this.personalPriceAuthText = textView5;
        this.personalPriceGuestText = textView6;
        this.deliveryWarningText = textView7;
        this.preorderDescriptionText = textView8;
        this.preorderTitleText = textView9;
        this.specialPriceText = textView10;
        this.bottomPriceDivider = view;
        this.warningDivider = view2;
        this.specialPriceDivider = view3;
    }

    /**
     * Each nested step assigns the next ID to i and falls through to the throw at the end if that
     * child is missing, so later IDs are never searched. For example, if only textViewOldPrice is
     * missing, the seventeen lookups before it succeed, i becomes R.id.textViewOldPrice, and the
     * message ends with id/textViewOldPrice.
     */
    public static ProductDetailsBinding bind(View view) {
        int i = R.id.barrierProductPrice;
        // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
        // returns null when no descendant carries the ID.
        Barrier barrier = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.barrierProductPrice);
        if (barrier != null) {
            i = R.id.buttonProductBuy;
            StatefulMutableButton statefulMutableButton = (StatefulMutableButton) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.buttonProductBuy);
            if (statefulMutableButton != null) {
                i = R.id.buttonProductBuyBestCredit;
                // This first TextView goes into the constructor's textView parameter and ends up
                // as bestCreditButton, apart from textView2 onward.
                TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.buttonProductBuyBestCredit);
                if (textView != null) {
                    i = R.id.buttonProductGooglePay;
                    MaterialButton materialButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.buttonProductGooglePay);
                    if (materialButton != null) {
                        i = R.id.cardViewProductPersonalPriceAuth;
                        CardView cardView = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cardViewProductPersonalPriceAuth);
                        if (cardView != null) {
                            i = R.id.checkBoxSpecialPrice;
                            CheckBox checkBox = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.checkBoxSpecialPrice);
                            if (checkBox != null) {
                                i = R.id.constraintLayoutProductOrderWarning;
                                // Local names are offset by one from the constructor's. This
                                // constraintLayout goes into constructor parameter
                                // constraintLayout2 and becomes orderWarningLayout, while the
                                // constructor's own constraintLayout parameter receives the root.
                                ConstraintLayout constraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.constraintLayoutProductOrderWarning);
                                if (constraintLayout != null) {
                                    i = R.id.constraintLayoutProductPersonalPriceGuest;
                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.constraintLayoutProductPersonalPriceGuest);
                                    if (constraintLayout2 != null) {
                                        i = R.id.constraintSpecialPrice;
                                        // Found under R.id.constraintSpecialPrice, which differs
                                        // in form from the other layout IDs; it ends up as
                                        // specialPriceLayout.
                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.constraintSpecialPrice);
                                        if (constraintLayout3 != null) {
                                            i = R.id.groupProductWarningDelivery;
                                            // Group is a ConstraintHelper and therefore a View, so
                                            // the same child search finds it by ID like any other
                                            // view.
                                            Group group = (Group) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.groupProductWarningDelivery);
                                            if (group != null) {
                                                i = R.id.groupProductWarningPreorder;
                                                Group group2 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.groupProductWarningPreorder);
                                                if (group2 != null) {
                                                    i = R.id.imageViewProductPersonalPriceGuest;
                                                    AppCompatImageView appCompatImageView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageViewProductPersonalPriceGuest);
                                                    if (appCompatImageView != null) {
                                                        i = R.id.imageViewProductWarningDelivery;
                                                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageViewProductWarningDelivery);
                                                        if (appCompatImageView2 != null) {
                                                            i = R.id.linearLayoutPrice;
                                                            // This LinearLayoutCompat and the next one map to
                                                            // priceLayout and productButtonsLayout in that
                                                            // order.
                                                            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.linearLayoutPrice);
                                                            if (linearLayoutCompat != null) {
                                                                i = R.id.linearLayoutProductButtons;
                                                                LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.linearLayoutProductButtons);
                                                                if (linearLayoutCompat2 != null) {
                                                                    i = R.id.textViewBonuses;
                                                                    // textView2 through textView10 share their names
                                                                    // with the constructor parameters they fill, so this
                                                                    // block maps straight onto bonusesText through
                                                                    // specialPriceText.
                                                                    TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewBonuses);
                                                                    if (textView2 != null) {
                                                                        i = R.id.textViewCurrentPrice;
                                                                        TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewCurrentPrice);
                                                                        if (textView3 != null) {
                                                                            i = R.id.textViewOldPrice;
                                                                            TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewOldPrice);
                                                                            if (textView4 != null) {
                                                                                i = R.id.textViewProductPersonalPriceAuth;
                                                                                TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewProductPersonalPriceAuth);
                                                                                if (textView5 != null) {
                                                                                    i = R.id.textViewProductPersonalPriceGuest;
                                                                                    TextView textView6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewProductPersonalPriceGuest);
                                                                                    if (textView6 != null) {
                                                                                        i = R.id.textViewProductWarningDelivery;
                                                                                        TextView textView7 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewProductWarningDelivery);
                                                                                        if (textView7 != null) {
                                                                                            i = R.id.textViewProductWarningPreorderDescription;
                                                                                            TextView textView8 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewProductWarningPreorderDescription);
                                                                                            if (textView8 != null) {
                                                                                                i = R.id.textViewProductWarningPreorderTitle;
                                                                                                TextView textView9 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewProductWarningPreorderTitle);
                                                                                                if (textView9 != null) {
                                                                                                    i = R.id.textViewSpecialPrice;
                                                                                                    TextView textView10 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewSpecialPrice);
                                                                                                    if (textView10 != null) {
                                                                                                        i = R.id.viewBottomPriceDivider;
                                                                                                        // The three View locals are offset by one from the
                                                                                                        // constructor's view, view2 and view3. Here view2
                                                                                                        // becomes bottomPriceDivider, view3 becomes
                                                                                                        // warningDivider and view4 becomes
                                                                                                        // specialPriceDivider.
                                                                                                        View view2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.viewBottomPriceDivider);
                                                                                                        if (view2 != null) {
                                                                                                            i = R.id.viewProductWarningDivider;
                                                                                                            View view3 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.viewProductWarningDivider);
                                                                                                            if (view3 != null) {
                                                                                                                i = R.id.viewSpecialPriceDivider;
                                                                                                                View view4 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.viewSpecialPriceDivider);
                                                                                                                if (view4 != null) {
                                                                                                                    // The root cast to ConstraintLayout runs only after
                                                                                                                    // all twenty-seven children are found. A root of
                                                                                                                    // another type therefore surfaces as
                                                                                                                    // ClassCastException, not as the missing-view
                                                                                                                    // message.
                                                                                                                    return new ProductDetailsBinding((ConstraintLayout) view, barrier, statefulMutableButton, textView, materialButton, cardView, checkBox, constraintLayout, constraintLayout2, constraintLayout3, group, group2, appCompatImageView, appCompatImageView2, linearLayoutCompat, linearLayoutCompat2, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, view2, view3, view4);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling through a failed null check, with i holding the ID whose lookup
        // returned null. getResourceName turns it into a name of the form package:id/entry for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

  /** The root view that bind received. */
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
