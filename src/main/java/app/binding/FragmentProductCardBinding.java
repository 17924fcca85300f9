/*
 * Gathers typed references to the views of one inflated product detail hierarchy, so screen code
 * can reach them without repeated lookups or casts. The static bind walks a fixed list of IDs
 * under the given root and keeps the ID being checked in a local. On the first absent view it
 * leaves a labeled block and throws an error built from that ID's resource name. Included
 * sub-layouts are found by the ID of their own root and handed to their own bind methods, and the
 * results are stored as nested bindings. The root is cast rather than looked up and is stored
 * twice, then everything goes to a private constructor that only assigns fields.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomCardView;
import ru.ixvaza.app.presentation.views.CustomCircularProgressView;
import ru.ixvaza.app.presentation.views.LottieButtonView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Typed references to every view of the product detail screen, taken from an already inflated
 * hierarchy. Instances come only from bind, which fills every field before construction, so no
 * field of a built binding is ever null.
 */
public final class FragmentProductCardBinding implements ViewBinding {
    /**
     * The root view that bind received. bind stores the same object in secondaryStateFlipper, so
     * the two fields always point to one instance.
     */
    private final StateViewFlipper rootFlipper;

    /**
     * The first view bind looks up, so when it is absent the error names buttonAccessories and no
     * other view is checked. All fields are public and final, so callers read the views directly
     * but cannot replace them, and a new hierarchy needs a new bind call.
     */
    public final MaterialButton buttonAccessories;

    public final MaterialButton buttonDeliveryAllOption;

    public final MaterialButton buttonReviewEmpty;

    /**
     * Declared with the custom card class, while cardViewProductTopPart below is a plain CardView.
     * bind assigns each lookup result to a local of the field's type, so the view under each ID
     * must be an instance of the declared class or a subclass.
     */
    public final CustomCardView cardViewProductDescription;

    public final CardView cardViewProductTopPart;

    public final ConstraintLayout constraintLayoutMenu;

    public final ConstraintLayout constraintLayoutReviews;

    public final ConstraintLayout constraintLayoutSpecifications;

    public final CoordinatorLayout coordinatorLayout;

    public final ConstraintLayout descriptionOverlapLayout;

    /**
     * Group, like groupReviewsStateFull below, is a ConstraintLayout helper view whose visibility
     * is applied to the views it references. bind requires both groups, so any layout bound here
     * must declare both review-state IDs together.
     */
    public final Group groupReviewsStateEmpty;

    public final Group groupReviewsStateFull;

    public final ImageView imageViewAvailableBullet;

    public final ImageView imageViewBack;

    public final ImageView imageViewShare;

    public final ScrollingPagerIndicator indicatorMedia;

    public final LinearLayout layoutReviewsAll;

    public final LinearLayout layoutSpecificationsAll;

    public final LinearLayoutCompat linearLayoutDescription;

    public final LinearLayout linearLayoutOlderBrother;

    public final LinearLayout linearLayoutReviews;

    public final LinearLayout linearLayoutSimilarProducts;

    /**
     * An animation view held by reference only. bind neither loads nor starts any animation on it
     * or on the two button views that follow.
     */
    public final LottieAnimationView logoLoader;

    public final LottieButtonView lottieButtonCompare;

    public final LottieButtonView lottieButtonFavorites;

    public final NestedScrollView nestedScrollView;

    public final CustomCircularProgressView progressViewReviewItem;

    /**
     * First of six RecyclerView fields: delivery, labels, modifications, older brother, similar
     * products and specifications. bind only finds them and attaches no adapter or layout manager
     * to any of them.
     */
    public final RecyclerView recyclerViewDelivery;

    public final RecyclerView recyclerViewLabels;

    public final RecyclerView recyclerViewModifications;

    public final RecyclerView recyclerViewOlderBrother;

    public final RecyclerView recyclerViewSimilarProducts;

    public final RecyclerView recyclerViewSpecifications;

    public final Space spaceOverlapHelper;

    /**
     * A child flipper found by ID, distinct from the root flipper. In declaration order the four
     * StateViewFlipper fields are delivery, modifications, the root itself and similar.
     */
    public final StateViewFlipper stateViewFlipperDelivery;

    public final StateViewFlipper stateViewFlipperModifications;

    /**
     * Not a child lookup: bind fills this with the root view itself, so it is always identical to
     * getRoot(). Changing one of them changes what the other shows.
     */
    public final StateViewFlipper secondaryStateFlipper;

    public final StateViewFlipper stateViewFlipperSimilar;

    public final TextView textViewAvailable;

    /**
     * Typed AppCompatTextView, narrower than the TextView fields around it. At runtime the view
     * under this ID must be an AppCompatTextView or a subclass, while the TextView-typed fields
     * accept any TextView.
     */
    public final AppCompatTextView textViewCurrentCity;

    public final TextView textViewDeliveryTitle;

    public final TextView textViewNoDelivery;

    public final TextView textViewOlderBrotherTitle;

    public final TextView textViewProductArticle;

    /**
     * The description has four display views: this TextView, the two read-more AppCompatTextViews
     * and the WebView at the end. bind requires all four, so the layout must declare every one of
     * them.
     */
    public final TextView textViewProductDescription;

    public final AppCompatTextView textViewProductDescriptionReadMoreRich;

    public final AppCompatTextView textViewProductDescriptionReadMoreText;

    public final TextView textViewProductDetails;

    public final TextView textViewProductName;

    public final TextView textViewProductReviews;

    public final TextView textViewReviews;

    public final AppCompatTextView textViewReviewsEmptyBody;

    public final TextView textViewSimilarProducts;

    public final TextView textViewSpecifications;

    /**
     * A framework android.widget.ViewFlipper, unlike the four StateViewFlipper fields, so the view
     * under this ID only has to be a ViewFlipper or a subclass of it.
     */
    public final ViewFlipper viewFlipperProductBottomPart;

    public final ViewPager2 viewPagerProductMedia;

    /**
     * Named productPanelBuy here but looked up under R.id.viewProductPanelBuy. The names of the
     * included sub-bindings below all differ from their IDs in the same way. Search for the ID,
     * not the field name, when editing the layout.
     */
    public final ProductButtonsBinding productPanelBuy;

    public final ProductDetailsBinding productStateDefault;

    public final ProductInquireButtonBinding productStateInquireArrival;

    public final ProductInquireArrivalBinding productStateNotAvailable;

    public final ProductPriceBinding productStateSubscribePrice;

    /**
     * A ReviewSummaryBinding despite the name, bound to the view with R.id.viewRating. Reach its
     * views through this binding rather than treating the field as a View.
     */
    public final ReviewSummaryBinding ratingView;

    /**
     * Filled by the final lookup in bind. A layout lacking only this view still runs all 61
     * earlier lookups and all six nested bind calls before the error is thrown.
     */
    public final WebView webViewProductDescription;

    /**
     * Stores the references without checks. It is private, so bind is the only caller and the only
     * place that guarantees non-null arguments. The parameter order must match the call in bind
     * exactly. Many neighbouring parameters share a type, such as the six RecyclerViews or the
     * four StateViewFlippers, so a swap would still compile and silently wire the wrong view.
     */
    private FragmentProductCardBinding(StateViewFlipper rootFlipper, MaterialButton buttonAccessories,
            MaterialButton buttonDeliveryAllOption, MaterialButton buttonReviewEmpty,
            CustomCardView cardViewProductDescription, CardView cardViewProductTopPart,
            ConstraintLayout constraintLayoutMenu, ConstraintLayout constraintLayoutReviews,
            ConstraintLayout constraintLayoutSpecifications, CoordinatorLayout coordinatorLayout,
            ConstraintLayout descriptionOverlapLayout, Group groupReviewsStateEmpty,
            Group groupReviewsStateFull, ImageView imageViewAvailableBullet, ImageView imageViewBack,
            ImageView imageViewShare, ScrollingPagerIndicator indicatorMedia,
            LinearLayout layoutReviewsAll, LinearLayout layoutSpecificationsAll,
            LinearLayoutCompat linearLayoutDescription, LinearLayout linearLayoutOlderBrother,
            LinearLayout linearLayoutReviews, LinearLayout linearLayoutSimilarProducts,
            LottieAnimationView logoLoader, LottieButtonView lottieButtonCompare,
            LottieButtonView lottieButtonFavorites, NestedScrollView nestedScrollView,
            CustomCircularProgressView progressViewReviewItem, RecyclerView recyclerViewDelivery,
            RecyclerView recyclerViewLabels, RecyclerView recyclerViewModifications,
            RecyclerView recyclerViewOlderBrother, RecyclerView recyclerViewSimilarProducts,
            RecyclerView recyclerViewSpecifications, Space spaceOverlapHelper,
            StateViewFlipper stateViewFlipperDelivery, StateViewFlipper stateViewFlipperModifications,
            StateViewFlipper secondaryStateFlipper, StateViewFlipper stateViewFlipperSimilar,
            TextView textViewAvailable, AppCompatTextView textViewCurrentCity,
            TextView textViewDeliveryTitle, TextView textViewNoDelivery,
            TextView textViewOlderBrotherTitle, TextView textViewProductArticle,
            TextView textViewProductDescription,
            AppCompatTextView textViewProductDescriptionReadMoreRich,
            AppCompatTextView textViewProductDescriptionReadMoreText,
            TextView textViewProductDetails, TextView textViewProductName,
            TextView textViewProductReviews, TextView textViewReviews,
            AppCompatTextView textViewReviewsEmptyBody, TextView textViewSimilarProducts,
            TextView textViewSpecifications, ViewFlipper viewFlipperProductBottomPart,
            ViewPager2 viewPagerProductMedia, ProductButtonsBinding productPanelBuy,
            ProductDetailsBinding productStateDefault,
            ProductInquireButtonBinding productStateInquireArrival,
            ProductInquireArrivalBinding productStateNotAvailable,
            ProductPriceBinding productStateSubscribePrice, ReviewSummaryBinding ratingView,
            WebView webViewProductDescription) {
        // Plain assignments in parameter order, with no lookups or checks, so every reference
        // stored here was already resolved by bind. Holding this object keeps every referenced
        // view, and the six nested bindings, reachable for as long as the binding itself is
        // reachable.
        this.rootFlipper = rootFlipper;
        this.buttonAccessories = buttonAccessories;
        this.buttonDeliveryAllOption = buttonDeliveryAllOption;
        this.buttonReviewEmpty = buttonReviewEmpty;
        this.cardViewProductDescription = cardViewProductDescription;
        this.cardViewProductTopPart = cardViewProductTopPart;
        this.constraintLayoutMenu = constraintLayoutMenu;
        this.constraintLayoutReviews = constraintLayoutReviews;
        this.constraintLayoutSpecifications = constraintLayoutSpecifications;
        this.coordinatorLayout = coordinatorLayout;
        this.descriptionOverlapLayout = descriptionOverlapLayout;
        this.groupReviewsStateEmpty = groupReviewsStateEmpty;
        this.groupReviewsStateFull = groupReviewsStateFull;
        this.imageViewAvailableBullet = imageViewAvailableBullet;
        this.imageViewBack = imageViewBack;
        this.imageViewShare = imageViewShare;
        this.indicatorMedia = indicatorMedia;
        this.layoutReviewsAll = layoutReviewsAll;
        this.layoutSpecificationsAll = layoutSpecificationsAll;
        this.linearLayoutDescription = linearLayoutDescription;
        this.linearLayoutOlderBrother = linearLayoutOlderBrother;
        this.linearLayoutReviews = linearLayoutReviews;
        this.linearLayoutSimilarProducts = linearLayoutSimilarProducts;
        this.logoLoader = logoLoader;
        this.lottieButtonCompare = lottieButtonCompare;
        this.lottieButtonFavorites = lottieButtonFavorites;
        this.nestedScrollView = nestedScrollView;
        this.progressViewReviewItem = progressViewReviewItem;
        this.recyclerViewDelivery = recyclerViewDelivery;
        this.recyclerViewLabels = recyclerViewLabels;
        this.recyclerViewModifications = recyclerViewModifications;
        this.recyclerViewOlderBrother = recyclerViewOlderBrother;
        this.recyclerViewSimilarProducts = recyclerViewSimilarProducts;
        this.recyclerViewSpecifications = recyclerViewSpecifications;
        this.spaceOverlapHelper = spaceOverlapHelper;
        this.stateViewFlipperDelivery = stateViewFlipperDelivery;
        this.stateViewFlipperModifications = stateViewFlipperModifications;
        this.secondaryStateFlipper = secondaryStateFlipper;
        this.stateViewFlipperSimilar = stateViewFlipperSimilar;
        this.textViewAvailable = textViewAvailable;
        this.textViewCurrentCity = textViewCurrentCity;
        this.textViewDeliveryTitle = textViewDeliveryTitle;
        this.textViewNoDelivery = textViewNoDelivery;
        this.textViewOlderBrotherTitle = textViewOlderBrotherTitle;
        this.textViewProductArticle = textViewProductArticle;
        this.textViewProductDescription = textViewProductDescription;
        this.textViewProductDescriptionReadMoreRich = textViewProductDescriptionReadMoreRich;
        this.textViewProductDescriptionReadMoreText = textViewProductDescriptionReadMoreText;
        this.textViewProductDetails = textViewProductDetails;
        this.textViewProductName = textViewProductName;
        this.textViewProductReviews = textViewProductReviews;
        this.textViewReviews = textViewReviews;
        this.textViewReviewsEmptyBody = textViewReviewsEmptyBody;
        this.textViewSimilarProducts = textViewSimilarProducts;
        this.textViewSpecifications = textViewSpecifications;
        this.viewFlipperProductBottomPart = viewFlipperProductBottomPart;
        this.viewPagerProductMedia = viewPagerProductMedia;
        // From here on the stored values are binding objects rather than views. Each one was built
        // by its own class's bind from an include root that this class had already found.
        this.productPanelBuy = productPanelBuy;
        this.productStateDefault = productStateDefault;
        this.productStateInquireArrival = productStateInquireArrival;
        this.productStateNotAvailable = productStateNotAvailable;
        this.productStateSubscribePrice = productStateSubscribePrice;
        this.ratingView = ratingView;
        this.webViewProductDescription = webViewProductDescription;
    }

    /**
     * Narrows the ViewBinding return type to StateViewFlipper, so callers get the flipper without
     * a cast.
     */
    @Override
    public StateViewFlipper getRoot() {
        // Nothing is looked up here. The value was fixed when bind ran, so repeated calls always
        // return the same flipper.
        return rootFlipper;
    }

    /**
     * Builds the binding from an inflated product detail hierarchy. It is all or nothing. Every
     * listed ID must be present under rootView or no binding is returned, and rootView itself must
     * be a StateViewFlipper. A layout variant that leaves out any one of these views cannot be
     * bound here, even if the screen never uses that view.
     */
    public static FragmentProductCardBinding bind(View rootView) {
        // Holds the ID currently being looked up. After a failed lookup it still names the missing
        // view, which is the only way the error message below knows what was missing.
        int id;
        // Any failed lookup breaks out of this block and skips the return, so code after the block
        // runs only for a missing view. Lookups happen in the order written, so only the first
        // missing ID is reported, even if several are absent.
        missingId: {
            // Each step assigns id before calling findChildViewById. A new lookup added without
            // that assignment would report the previous view's ID if it failed.
            id = R.id.buttonAccessories;
            // ViewBindings.findChildViewById searches below rootView and never returns rootView
            // itself, which is why the root is cast further down instead of looked up. Its generic
            // result is cast to the local's type on assignment. A view of another class under this
            // ID throws ClassCastException here rather than the missing-view error.
            MaterialButton buttonAccessories = ViewBindings.findChildViewById(rootView, id);
            if (buttonAccessories == null) {
                break missingId;
            }

            id = R.id.buttonDeliveryAllOption;
            MaterialButton buttonDeliveryAllOption = ViewBindings.findChildViewById(rootView, id);
            if (buttonDeliveryAllOption == null) {
                break missingId;
            }

            id = R.id.buttonReviewEmpty;
            MaterialButton buttonReviewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (buttonReviewEmpty == null) {
                break missingId;
            }

            id = R.id.cardViewProductDescription;
            // A layout that declares a plain CardView under this ID would fail on this assignment
            // with ClassCastException before the null check runs, because the local is typed
            // CustomCardView.
            CustomCardView cardViewProductDescription = ViewBindings.findChildViewById(rootView, id);
            if (cardViewProductDescription == null) {
                break missingId;
            }

            id = R.id.cardViewProductTopPart;
            CardView cardViewProductTopPart = ViewBindings.findChildViewById(rootView, id);
            if (cardViewProductTopPart == null) {
                break missingId;
            }

            id = R.id.constraintLayoutMenu;
            ConstraintLayout constraintLayoutMenu = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutMenu == null) {
                break missingId;
            }

            id = R.id.constraintLayoutReviews;
            ConstraintLayout constraintLayoutReviews = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutReviews == null) {
                break missingId;
            }

            id = R.id.constraintLayoutSpecifications;
            ConstraintLayout constraintLayoutSpecifications = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutSpecifications == null) {
                break missingId;
            }

            id = R.id.coordinatorLayout;
            // The coordinator and the nested scroll view further down are found separately. The
            // search covers the whole subtree below the root, so bind only checks that both exist
            // somewhere under it, not that one contains the other.
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.descriptionOverlapLayout;
            ConstraintLayout descriptionOverlapLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionOverlapLayout == null) {
                break missingId;
            }

            id = R.id.groupReviewsStateEmpty;
            Group groupReviewsStateEmpty = ViewBindings.findChildViewById(rootView, id);
            if (groupReviewsStateEmpty == null) {
                break missingId;
            }

            id = R.id.groupReviewsStateFull;
            // Both review-state groups are checked one after the other. A layout variant that
            // declares only one of them fails here or on the previous lookup.
            Group groupReviewsStateFull = ViewBindings.findChildViewById(rootView, id);
            if (groupReviewsStateFull == null) {
                break missingId;
            }

            id = R.id.imageViewAvailableBullet;
            ImageView imageViewAvailableBullet = ViewBindings.findChildViewById(rootView, id);
            if (imageViewAvailableBullet == null) {
                break missingId;
            }

            id = R.id.imageViewBack;
            ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
            if (imageViewBack == null) {
                break missingId;
            }

            id = R.id.imageViewShare;
            ImageView imageViewShare = ViewBindings.findChildViewById(rootView, id);
            if (imageViewShare == null) {
                break missingId;
            }

            id = R.id.indicatorMedia;
            // The indicator and the media pager further down are bound independently. Nothing here
            // attaches the indicator to the pager.
            ScrollingPagerIndicator indicatorMedia = ViewBindings.findChildViewById(rootView, id);
            if (indicatorMedia == null) {
                break missingId;
            }

            id = R.id.layoutReviewsAll;
            // The two layouts for showing everything are found by ID only. bind sets no click
            // listener on them or on any other view, so nothing responds to taps until the caller
            // wires it.
            LinearLayout layoutReviewsAll = ViewBindings.findChildViewById(rootView, id);
            if (layoutReviewsAll == null) {
                break missingId;
            }

            id = R.id.layoutSpecificationsAll;
            LinearLayout layoutSpecificationsAll = ViewBindings.findChildViewById(rootView, id);
            if (layoutSpecificationsAll == null) {
                break missingId;
            }

            id = R.id.linearLayoutDescription;
            // LinearLayoutCompat does not extend the framework LinearLayout. Moving this view
            // between the two classes in the layout needs the matching type change on this local
            // and on the field, or the assignment throws ClassCastException.
            LinearLayoutCompat linearLayoutDescription = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutDescription == null) {
                break missingId;
            }

            id = R.id.linearLayoutOlderBrother;
            LinearLayout linearLayoutOlderBrother = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutOlderBrother == null) {
                break missingId;
            }

            id = R.id.linearLayoutReviews;
            LinearLayout linearLayoutReviews = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutReviews == null) {
                break missingId;
            }

            id = R.id.linearLayoutSimilarProducts;
            LinearLayout linearLayoutSimilarProducts = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutSimilarProducts == null) {
                break missingId;
            }

            id = R.id.logoLoader;
            LottieAnimationView logoLoader = ViewBindings.findChildViewById(rootView, id);
            if (logoLoader == null) {
                break missingId;
            }

            id = R.id.lottieButtonCompare;
            // The compare and favorites buttons share the LottieButtonView type, so the lookup
            // order and the IDs are the only things that keep them apart.
            LottieButtonView lottieButtonCompare = ViewBindings.findChildViewById(rootView, id);
            if (lottieButtonCompare == null) {
                break missingId;
            }

            id = R.id.lottieButtonFavorites;
            LottieButtonView lottieButtonFavorites = ViewBindings.findChildViewById(rootView, id);
            if (lottieButtonFavorites == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.progressViewReviewItem;
            CustomCircularProgressView progressViewReviewItem = ViewBindings.findChildViewById(rootView, id);
            if (progressViewReviewItem == null) {
                break missingId;
            }

            id = R.id.recyclerViewDelivery;
            // Six RecyclerView lookups follow in a row. Because they share a type, mixing up two
            // IDs here would compile and bind each list to the other's view.
            RecyclerView recyclerViewDelivery = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDelivery == null) {
                break missingId;
            }

            id = R.id.recyclerViewLabels;
            RecyclerView recyclerViewLabels = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewLabels == null) {
                break missingId;
            }

            id = R.id.recyclerViewModifications;
            RecyclerView recyclerViewModifications = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewModifications == null) {
                break missingId;
            }

            id = R.id.recyclerViewOlderBrother;
            RecyclerView recyclerViewOlderBrother = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewOlderBrother == null) {
                break missingId;
            }

            id = R.id.recyclerViewSimilarProducts;
            RecyclerView recyclerViewSimilarProducts = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewSimilarProducts == null) {
                break missingId;
            }

            id = R.id.recyclerViewSpecifications;
            RecyclerView recyclerViewSpecifications = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewSpecifications == null) {
                break missingId;
            }

            id = R.id.spaceOverlapHelper;
            // Typed as the Space from androidx.legacy.widget, not android.widget.Space. The view
            // declared under this ID must be that class or a subclass, or the typed assignment
            // throws.
            Space spaceOverlapHelper = ViewBindings.findChildViewById(rootView, id);
            if (spaceOverlapHelper == null) {
                break missingId;
            }

            id = R.id.stateViewFlipperDelivery;
            // Searched below the root, so the root can never be returned for this ID even though
            // it is also a StateViewFlipper. A layout that gives the root this ID still fails this
            // lookup.
            StateViewFlipper stateViewFlipperDelivery = ViewBindings.findChildViewById(rootView, id);
            if (stateViewFlipperDelivery == null) {
                break missingId;
            }

            id = R.id.stateViewFlipperModifications;
            StateViewFlipper stateViewFlipperModifications = ViewBindings.findChildViewById(rootView, id);
            if (stateViewFlipperModifications == null) {
                break missingId;
            }

            // The root view itself is a state flipper and also serves as the root of this binding.
            StateViewFlipper secondaryStateFlipper = (StateViewFlipper) rootView;

            // The root cast above neither changes id nor breaks out. A root that is not a
            // StateViewFlipper fails there with ClassCastException, not with the missing-view
            // error, and the lookups already done are discarded.
            id = R.id.stateViewFlipperSimilar;
            // By this point 36 child lookups have succeeded and the root cast has passed. The
            // remaining 26 lookups, including five include roots and viewRating, follow.
            StateViewFlipper stateViewFlipperSimilar = ViewBindings.findChildViewById(rootView, id);
            if (stateViewFlipperSimilar == null) {
                break missingId;
            }

            id = R.id.textViewAvailable;
            TextView textViewAvailable = ViewBindings.findChildViewById(rootView, id);
            if (textViewAvailable == null) {
                break missingId;
            }

            id = R.id.textViewCurrentCity;
            AppCompatTextView textViewCurrentCity = ViewBindings.findChildViewById(rootView, id);
            // Worked case: if only textViewCurrentCity is absent, the 38 lookups before it succeed
            // and id becomes R.id.textViewCurrentCity. The null check then breaks out, and the
            // thrown message ends with :id/textViewCurrentCity. The later lookups and all six
            // nested binds never run.
            if (textViewCurrentCity == null) {
                break missingId;
            }

            id = R.id.textViewDeliveryTitle;
            TextView textViewDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewDeliveryTitle == null) {
                break missingId;
            }

            id = R.id.textViewNoDelivery;
            TextView textViewNoDelivery = ViewBindings.findChildViewById(rootView, id);
            if (textViewNoDelivery == null) {
                break missingId;
            }

            id = R.id.textViewOlderBrotherTitle;
            TextView textViewOlderBrotherTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewOlderBrotherTitle == null) {
                break missingId;
            }

            id = R.id.textViewProductArticle;
            TextView textViewProductArticle = ViewBindings.findChildViewById(rootView, id);
            if (textViewProductArticle == null) {
                break missingId;
            }

            id = R.id.textViewProductDescription;
            TextView textViewProductDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewProductDescription == null) {
                break missingId;
            }

            id = R.id.textViewProductDescriptionReadMoreRich;
            // The rich and plain read-more views are consecutive lookups of the same type. A
            // swapped ID here would compile and silently exchange the two fields.
            AppCompatTextView textViewProductDescriptionReadMoreRich = ViewBindings.findChildViewById(rootView, id);
            if (textViewProductDescriptionReadMoreRich == null) {
                break missingId;
            }

            id = R.id.textViewProductDescriptionReadMoreText;
            AppCompatTextView textViewProductDescriptionReadMoreText = ViewBindings.findChildViewById(rootView, id);
            if (textViewProductDescriptionReadMoreText == null) {
                break missingId;
            }

            id = R.id.textViewProductDetails;
            TextView textViewProductDetails = ViewBindings.findChildViewById(rootView, id);
            if (textViewProductDetails == null) {
                break missingId;
            }

            id = R.id.textViewProductName;
            TextView textViewProductName = ViewBindings.findChildViewById(rootView, id);
            if (textViewProductName == null) {
                break missingId;
            }

            id = R.id.textViewProductReviews;
            TextView textViewProductReviews = ViewBindings.findChildViewById(rootView, id);
            if (textViewProductReviews == null) {
                break missingId;
            }

            id = R.id.textViewReviews;
            TextView textViewReviews = ViewBindings.findChildViewById(rootView, id);
            if (textViewReviews == null) {
                break missingId;
            }

            id = R.id.textViewReviewsEmptyBody;
            AppCompatTextView textViewReviewsEmptyBody = ViewBindings.findChildViewById(rootView, id);
            if (textViewReviewsEmptyBody == null) {
                break missingId;
            }

            id = R.id.textViewSimilarProducts;
            TextView textViewSimilarProducts = ViewBindings.findChildViewById(rootView, id);
            if (textViewSimilarProducts == null) {
                break missingId;
            }

            id = R.id.textViewSpecifications;
            TextView textViewSpecifications = ViewBindings.findChildViewById(rootView, id);
            if (textViewSpecifications == null) {
                break missingId;
            }

            id = R.id.viewFlipperProductBottomPart;
            // The local type is the framework ViewFlipper, so any subclass of it declared under
            // this ID is accepted.
            ViewFlipper viewFlipperProductBottomPart = ViewBindings.findChildViewById(rootView, id);
            if (viewFlipperProductBottomPart == null) {
                break missingId;
            }

            id = R.id.viewPagerProductMedia;
            // The last plain-view lookup. The steps after it come in pairs that first find an
            // include root by ID, then build its nested binding.
            ViewPager2 viewPagerProductMedia = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerProductMedia == null) {
                break missingId;
            }

            // The buy panel is found by the ID of its included root, viewProductPanelBuy. The
            // nested binding is built only after that root is found, so a missing include is
            // reported under this ID.
            id = R.id.viewProductPanelBuy;
            View productPanelBuyView = ViewBindings.findChildViewById(rootView, id);
            if (productPanelBuyView == null) {
                break missingId;
            }
            // The nested bind checks that panel's own children. Whatever it throws propagates
            // unchanged out of this method and is not caught by the missingId block. The remaining
            // lookups are then skipped.
            ProductButtonsBinding productPanelBuyBinding = ProductButtonsBinding.bind(productPanelBuyView);

            id = R.id.viewProductStateDefault;
            // As with the buy panel, this local is only the include root. It is used solely as the
            // argument to the nested bind and is not stored in any field.
            View productStateDefaultView = ViewBindings.findChildViewById(rootView, id);
            if (productStateDefaultView == null) {
                break missingId;
            }
            // Same pattern as the buy panel. viewProductStateDefault must exist, and
            // ProductDetailsBinding.bind then handles its contents.
            ProductDetailsBinding productStateDefaultBinding = ProductDetailsBinding.bind(productStateDefaultView);

            id = R.id.viewProductStateInquireArrival;
            // Reached only after two nested binds have returned normally. Any throw from
            // ProductButtonsBinding.bind or ProductDetailsBinding.bind ends the method before this
            // lookup.
            View productStateInquireArrivalView = ViewBindings.findChildViewById(rootView, id);
            if (productStateInquireArrivalView == null) {
                break missingId;
            }
            // The inquire-arrival state is bound with ProductInquireButtonBinding, and the
            // not-available state below with ProductInquireArrivalBinding. The pairing follows the
            // code as written, so check the included layouts before swapping either class.
            ProductInquireButtonBinding productStateInquireArrivalBinding = ProductInquireButtonBinding.bind(productStateInquireArrivalView);

            id = R.id.viewProductStateNotAvailable;
            View productStateNotAvailableView = ViewBindings.findChildViewById(rootView, id);
            if (productStateNotAvailableView == null) {
                break missingId;
            }
            ProductInquireArrivalBinding productStateNotAvailableBinding = ProductInquireArrivalBinding.bind(productStateNotAvailableView);

            id = R.id.viewProductStateSubscribePrice;
            // The subscribe-price include is bound with ProductPriceBinding, and the result is
            // stored in the productStateSubscribePrice field.
            View productStateSubscribePriceView = ViewBindings.findChildViewById(rootView, id);
            if (productStateSubscribePriceView == null) {
                break missingId;
            }
            ProductPriceBinding productStateSubscribePriceBinding = ProductPriceBinding.bind(productStateSubscribePriceView);

            id = R.id.viewRating;
            // This local is the plain included View. The sub-binding built from it is kept in
            // ratingViewBinding and ends up in the ratingView field.
            View ratingView = ViewBindings.findChildViewById(rootView, id);
            // If viewRating is absent, five nested bindings have already been built and are
            // dropped when the block is left. Only the resource name of viewRating reaches the
            // error.
            if (ratingView == null) {
                break missingId;
            }
            // A throw from this nested bind skips only the final webViewProductDescription lookup,
            // since every other lookup and nested bind has already succeeded.
            ReviewSummaryBinding ratingViewBinding = ReviewSummaryBinding.bind(ratingView);

            // The last lookup. If it succeeds, every required view has been found and all
            // sub-bindings have been built.
            id = R.id.webViewProductDescription;
            WebView webViewProductDescription = ViewBindings.findChildViewById(rootView, id);
            if (webViewProductDescription == null) {
                // If this check passes, control falls through to the return, so on success the
                // code after the block never runs and id is not read again.
                break missingId;
            }

            // secondaryStateFlipper is passed twice, once as the binding root and once for the
            // secondaryStateFlipper field. The rest follow the constructor's parameter order one
            // for one.
            return new FragmentProductCardBinding(secondaryStateFlipper, buttonAccessories,
                    buttonDeliveryAllOption, buttonReviewEmpty, cardViewProductDescription,
                    cardViewProductTopPart, constraintLayoutMenu, constraintLayoutReviews,
                    constraintLayoutSpecifications, coordinatorLayout, descriptionOverlapLayout,
                    groupReviewsStateEmpty, groupReviewsStateFull, imageViewAvailableBullet, imageViewBack, imageViewShare,
                    indicatorMedia, layoutReviewsAll, layoutSpecificationsAll,
                    linearLayoutDescription, linearLayoutOlderBrother, linearLayoutReviews,
                    linearLayoutSimilarProducts, logoLoader, lottieButtonCompare,
                    lottieButtonFavorites, nestedScrollView, progressViewReviewItem,
                    recyclerViewDelivery, recyclerViewLabels, recyclerViewModifications,
                    recyclerViewOlderBrother, recyclerViewSimilarProducts, recyclerViewSpecifications,
                    spaceOverlapHelper, stateViewFlipperDelivery, stateViewFlipperModifications, secondaryStateFlipper,
                    stateViewFlipperSimilar, textViewAvailable, textViewCurrentCity,
                    textViewDeliveryTitle, textViewNoDelivery, textViewOlderBrotherTitle,
                    textViewProductArticle, textViewProductDescription,
                    textViewProductDescriptionReadMoreRich, textViewProductDescriptionReadMoreText,
                    textViewProductDetails, textViewProductName, textViewProductReviews,
                    textViewReviews, textViewReviewsEmptyBody, textViewSimilarProducts,
                    textViewSpecifications, viewFlipperProductBottomPart, viewPagerProductMedia,
                    productPanelBuyBinding, productStateDefaultBinding,
                    productStateInquireArrivalBinding, productStateNotAvailableBinding,
                    productStateSubscribePriceBinding, ratingViewBinding, webViewProductDescription);
        }
        // Reached only through a break, so id is always assigned and names a real resource.
        // getResourceName gives the full form package:type/entry. A missing buttonAccessories, for
        // example, is reported with a name ending in ":id/buttonAccessories", which is clearer
        // than the raw integer ID.
        String resourceName = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException carrying the resource name. Callers
        // that treat this as a layout mismatch should catch that type, and separately
        // ClassCastException for a root of the wrong type.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
