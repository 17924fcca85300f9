/*
 * Holds the views of a NestedScrollView layout: a Barrier, buy-one-click and go-to-cart buttons,
 * add-to-cart image and texts, a top handle image, and a compatible section made of a title, a
 * chip group inside a HorizontalScrollView, a LinearLayout and a RecyclerView. bind searches for
 * twelve children by ID in a fixed chain and casts the root partway through. It either returns a
 * holder whose fields are all non-null or throws a NullPointerException naming the first missing
 * ID. The root is exposed twice, as root and as scrollView.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomChipGroupView;

public final class CompatibleProductsBinding implements androidx.viewbinding.ViewBinding {
    private final NestedScrollView root;
    /**
     * A ConstraintLayout Barrier is a helper that takes its position from the views it references.
     * It is held here so callers can reach it, and bind fails if it is absent.
     */
    public final Barrier bottomBarrier;
    public final Button buyOneClickButton;
    public final AppCompatImageView addToCartImage;
    public final AppCompatTextView addToCartNameText;
    public final AppCompatTextView addedToCartText;
    public final Button goToCartButton;
    public final LinearLayout compatibleLayout;
    /**
     * CustomChipGroupView is a project view type; bind casts the chipGroupCompatible child to it.
     */
    public final CustomChipGroupView compatibleChipGroup;
    public final RecyclerView compatibleRecycler;
    public final HorizontalScrollView compatibleScroll;
    public final TextView compatibleTitleText;
    /**
     * Same object as root. bind passes the cast root for both constructor parameters, so this
     * field is never searched for by ID, and changes made through either field act on one view.
     */
    public final NestedScrollView scrollView;
    public final AppCompatImageView topHandleImage;

    /**
     * Arguments are assigned by position, and several pairs share a type. bind must pass the
     * Buttons as buy-one-click then go-to-cart, the AppCompatImageViews as add-to-cart then top
     * handle, and the AppCompatTextViews as product name then added-to-cart. Swapping either
     * member of a pair still compiles but silently exchanges the fields.
     */
    private CompatibleProductsBinding(NestedScrollView nestedScrollView, Barrier barrier, Button button, Button button2, CustomChipGroupView customChipGroupView, HorizontalScrollView horizontalScrollView, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, LinearLayout linearLayout, NestedScrollView nestedScrollView2, RecyclerView recyclerView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, TextView textView) {
        this.root = nestedScrollView;
        this.bottomBarrier = barrier;
        this.buyOneClickButton = button;
        this.goToCartButton = button2;
        this.compatibleChipGroup = customChipGroupView;
        this.compatibleScroll = horizontalScrollView;
        this.addToCartImage = appCompatImageView;
        this.topHandleImage = appCompatImageView2;
        this.compatibleLayout = linearLayout;
        this.scrollView = nestedScrollView2;
        this.compatibleRecycler = recyclerView;
        this.addToCartNameText = appCompatTextView;
        this.addedToCartText = appCompatTextView2;
        this.compatibleTitleText = textView;
    }

    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * Each step stores the next ID in i before searching, so the exception names the first ID not
     * found. ViewBindings.findChildViewById searches the descendants of the given view, not the
     * view itself, and returns null when none carries the ID.
     */
    public static CompatibleProductsBinding bind(View view) {
        int i = R.id.barrierProductBottom;
        Barrier barrier = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.barrierProductBottom);
        if (barrier != null) {
            i = R.id.buttonBuyOneClick;
            Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.buttonBuyOneClick);
            if (button != null) {
                i = R.id.buttonGoToCart;
                Button button2 = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.buttonGoToCart);
                if (button2 != null) {
                    i = R.id.chipGroupCompatible;
                    CustomChipGroupView customChipGroupView = (CustomChipGroupView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.chipGroupCompatible);
                    if (customChipGroupView != null) {
                        i = R.id.horizontalScrollViewCompatible;
                        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.horizontalScrollViewCompatible);
                        if (horizontalScrollView != null) {
                            i = R.id.imageViewAddToCartProduct;
                            AppCompatImageView appCompatImageView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageViewAddToCartProduct);
                            if (appCompatImageView != null) {
                                i = R.id.imageViewTopHandle;
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageViewTopHandle);
                                if (appCompatImageView2 != null) {
                                    i = R.id.linearLayoutCompatible;
                                    LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.linearLayoutCompatible);
                                    if (linearLayout != null) {
                                        // The root cast happens here, after eight children are
                                        // found and before the RecyclerView lookup. A root that is
                                        // not a NestedScrollView throws ClassCastException at this
                                        // point instead of the missing-view exception, even when
                                        // later IDs are missing too.
                                        NestedScrollView nestedScrollView = (NestedScrollView) view;
                                        i = R.id.recyclerViewCompatible;
                                        RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.recyclerViewCompatible);
                                        if (recyclerView != null) {
                                            i = R.id.textViewAddToCartProductName;
                                            AppCompatTextView appCompatTextView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewAddToCartProductName);
                                            if (appCompatTextView != null) {
                                                i = R.id.textViewAddedToCart;
                                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewAddedToCart);
                                                if (appCompatTextView2 != null) {
                                                    i = R.id.textViewCompatibleTitle;
                                                    TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewCompatibleTitle);
                                                    if (textView != null) {
                                                        // nestedScrollView fills both the first and the
                                                        // tenth constructor parameter, which makes root and
                                                        // scrollView one object.
                                                        return new CompatibleProductsBinding(nestedScrollView, barrier, button, button2, customChipGroupView, horizontalScrollView, appCompatImageView, appCompatImageView2, linearLayout, nestedScrollView, recyclerView, appCompatTextView, appCompatTextView2, textView);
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
        // This line is reached when any lookup returns null. With every view present except the
        // RecyclerView, i is R.id.recyclerViewCompatible and the message ends with
        // id/recyclerViewCompatible.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
