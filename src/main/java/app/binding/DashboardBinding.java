/*
 * Binds the dashboard screen layout. bind walks the given root view and fetches each required
 * child by resource id in a fixed order. It hands four included sub-layouts to their own binding
 * classes and returns one object whose final fields reference every view. The root must itself be
 * a StateViewFlipper, and it is stored both as getRoot's value and as stateViewFlipperEmpty. The
 * first absent child ends the walk with a NullPointerException carrying that child's resource
 * name, so no partial binding is returned.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomSearchView;
import ru.ixvaza.app.presentation.views.InnovationCenterBackgroundView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind through the private constructor, and every field is final, so a
 * binding stays tied to the view tree it was made from. A freshly inflated tree needs a new call
 * to bind.
 */
public final class DashboardBinding implements ViewBinding {
  /**
   * Typed as StateViewFlipper because bind casts the passed root to that type; it is the same
   * object as stateViewFlipperEmpty.
   */
  private final StateViewFlipper root;

  public final MaterialButton buttonInnovationCenter;

  public final ConstraintLayout constraintLayoutBrands;

  public final ConstraintLayout constraintLayoutCategories;

  public final CardView dashboardFab;

  public final FrameLayout frameLayoutUserInfo;

  public final ImageView imageViewBarcodeScanner;

  public final ImageView imageViewTelegram;

  /**
   * Filled from R.id.imageViewVK. The resource id and this field name differ in letter case, so
   * searching the layout for the field's spelling will not find the element.
   */
  public final ImageView imageViewVk;

  public final ImageView imageViewYoutube;

  public final ScrollingPagerIndicator indicator;

  public final InnovationCenterBackgroundView innovationCenterBackgroundView;

  public final LinearLayout layoutBrandsAll;

  public final LinearLayout layoutCategoriesAll;

  public final ConstraintLayout layoutContainer;

  /**
   * This field holds a nested binding, not a view. The included news card is bound through
   * ArticlesBinding.bind, so its children are reached through this object.
   */
  public final ArticlesBinding layoutDashboardNews;

  /**
   * This uses the same ArticlesBinding type as layoutDashboardNews, bound to a second include, so
   * the two cards share one child structure.
   */
  public final ArticlesBinding layoutDashboardTechnoBlog;

  /**
   * A nested binding like the two article cards. bind passes the included view to
   * LoyaltyBinding.bind, so that class's own required children must also be present in the
   * include.
   */
  public final LoyaltyBinding layoutLoyalty;

  public final LinearLayout layoutSocialNetworks;

  public final LinearLayout layoutToolbar;

  /**
   * Nested binding built by UnauthorizedBinding.bind from the view with id layoutUnauthorized; its
   * children are reached through this object rather than as direct fields here.
   */
  public final UnauthorizedBinding layoutUnauthorized;

  public final LinearLayout linearLayoutNewProducts;

  public final LinearLayout linearLayoutSellHits;

  public final LinearLayout linearLayoutTopBanner;

  public final LottieAnimationView lottieViewInnovationCenter;

  public final NestedScrollView nestedScrollViewServicesDashboard;

  public final RecyclerView recyclerViewBrands;

  public final RecyclerView recyclerViewCategories;

  public final CustomSearchView searchView;

  public final StateViewFlipper stateViewFlipperNewProducts;

  /**
   * Not looked up by id. bind sets it to the root view after a cast, so it refers to the same
   * object getRoot returns.
   */
  public final StateViewFlipper stateViewFlipperEmpty;

  public final StateViewFlipper stateViewFlipperSellHits;

  public final TextView textViewBrandsTitle;

  public final TextView textViewCategoriesTitle;

  public final TextView textViewNewProductsTitle;

  public final TextView textViewSellHitsTitle;

  public final TextView textViewSubscribeUs;

  public final ViewPager2 viewPagerBottomBanners;

  public final ViewPager2 viewPagerHits;

  public final ViewPager2 viewPagerNewProducts;

  public final ViewPager2 viewPagerTopBanners;

  /**
   * Arguments are positional, and many share a type: four ImageView, seven LinearLayout, five
   * TextView and four ViewPager2. Reordering a parameter here without matching the call in bind
   * would still compile and would silently put views into the wrong fields.
   */
  private DashboardBinding(StateViewFlipper root, MaterialButton buttonInnovationCenter,
      ConstraintLayout constraintLayoutBrands, ConstraintLayout constraintLayoutCategories,
      CardView dashboardFab, FrameLayout frameLayoutUserInfo,
      ImageView imageViewBarcodeScanner, ImageView imageViewTelegram, ImageView imageViewVk,
      ImageView imageViewYoutube, ScrollingPagerIndicator indicator,
      InnovationCenterBackgroundView innovationCenterBackgroundView, LinearLayout layoutBrandsAll,
      LinearLayout layoutCategoriesAll, ConstraintLayout layoutContainer,
      ArticlesBinding layoutDashboardNews, ArticlesBinding layoutDashboardTechnoBlog,
      LoyaltyBinding layoutLoyalty, LinearLayout layoutSocialNetworks, LinearLayout layoutToolbar,
      UnauthorizedBinding layoutUnauthorized, LinearLayout linearLayoutNewProducts,
      LinearLayout linearLayoutSellHits, LinearLayout linearLayoutTopBanner,
      LottieAnimationView lottieViewInnovationCenter,
      NestedScrollView nestedScrollViewServicesDashboard, RecyclerView recyclerViewBrands,
      RecyclerView recyclerViewCategories, CustomSearchView searchView,
      StateViewFlipper stateViewFlipperNewProducts, StateViewFlipper stateViewFlipperEmpty,
      StateViewFlipper stateViewFlipperSellHits, TextView textViewBrandsTitle,
      TextView textViewCategoriesTitle, TextView textViewNewProductsTitle,
      TextView textViewSellHitsTitle, TextView textViewSubscribeUs,
      ViewPager2 viewPagerBottomBanners, ViewPager2 viewPagerHits, ViewPager2 viewPagerNewProducts,
      ViewPager2 viewPagerTopBanners) {
    this.root = root;
    this.buttonInnovationCenter = buttonInnovationCenter;
    this.constraintLayoutBrands = constraintLayoutBrands;
    this.constraintLayoutCategories = constraintLayoutCategories;
    this.dashboardFab = dashboardFab;
    this.frameLayoutUserInfo = frameLayoutUserInfo;
    this.imageViewBarcodeScanner = imageViewBarcodeScanner;
    this.imageViewTelegram = imageViewTelegram;
    this.imageViewVk = imageViewVk;
    this.imageViewYoutube = imageViewYoutube;
    this.indicator = indicator;
    this.innovationCenterBackgroundView = innovationCenterBackgroundView;
    this.layoutBrandsAll = layoutBrandsAll;
    this.layoutCategoriesAll = layoutCategoriesAll;
    this.layoutContainer = layoutContainer;
    this.layoutDashboardNews = layoutDashboardNews;
    this.layoutDashboardTechnoBlog = layoutDashboardTechnoBlog;
    this.layoutLoyalty = layoutLoyalty;
    this.layoutSocialNetworks = layoutSocialNetworks;
    this.layoutToolbar = layoutToolbar;
    this.layoutUnauthorized = layoutUnauthorized;
    this.linearLayoutNewProducts = linearLayoutNewProducts;
    this.linearLayoutSellHits = linearLayoutSellHits;
    this.linearLayoutTopBanner = linearLayoutTopBanner;
    this.lottieViewInnovationCenter = lottieViewInnovationCenter;
    this.nestedScrollViewServicesDashboard = nestedScrollViewServicesDashboard;
    this.recyclerViewBrands = recyclerViewBrands;
    this.recyclerViewCategories = recyclerViewCategories;
    this.searchView = searchView;
    this.stateViewFlipperNewProducts = stateViewFlipperNewProducts;
    this.stateViewFlipperEmpty = stateViewFlipperEmpty;
    this.stateViewFlipperSellHits = stateViewFlipperSellHits;
    this.textViewBrandsTitle = textViewBrandsTitle;
    this.textViewCategoriesTitle = textViewCategoriesTitle;
    this.textViewNewProductsTitle = textViewNewProductsTitle;
    this.textViewSellHitsTitle = textViewSellHitsTitle;
    this.textViewSubscribeUs = textViewSubscribeUs;
    this.viewPagerBottomBanners = viewPagerBottomBanners;
    this.viewPagerHits = viewPagerHits;
    this.viewPagerNewProducts = viewPagerNewProducts;
    this.viewPagerTopBanners = viewPagerTopBanners;
  }

  /**
   * Returns the root given to bind, already typed as StateViewFlipper so callers need no cast of
   * their own.
   */
  @Override
  public StateViewFlipper getRoot() {
    return root;
  }

  /**
   * Expects a view inflated from the dashboard layout. Lookups use ViewBindings.findChildViewById,
   * which searches below rootView and skips rootView itself, so the root flipper is taken by cast
   * further down rather than by id.
   */
  public static DashboardBinding bind(View rootView) {
    // Holds the id of the lookup in progress. It is declared outside the labeled block so the
    // error path after the block can still read it.
    int id;
    // Labeled block used as a forward jump. Any break leaves the block and falls through to the
    // error path, while success returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.buttonInnovationCenter;
      // findChildViewById is generic, and its result is cast to the declared local type at this
      // assignment. A view with the right id but an incompatible class therefore raises
      // ClassCastException here, not the missing-view exception.
      MaterialButton buttonInnovationCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonInnovationCenter == null) {
        break missingId;
      }

      id = R.id.constraintLayoutBrands;
      ConstraintLayout constraintLayoutBrands = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutBrands == null) {
        break missingId;
      }

      id = R.id.constraintLayoutCategories;
      ConstraintLayout constraintLayoutCategories = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCategories == null) {
        break missingId;
      }

      id = R.id.dashboardFab;
      CardView dashboardFab = ViewBindings.findChildViewById(rootView, id);
      if (dashboardFab == null) {
        break missingId;
      }

      id = R.id.frameLayoutUserInfo;
      FrameLayout frameLayoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutUserInfo == null) {
        break missingId;
      }

      id = R.id.imageViewBarcodeScanner;
      ImageView imageViewBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBarcodeScanner == null) {
        break missingId;
      }

      id = R.id.imageViewTelegram;
      ImageView imageViewTelegram = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTelegram == null) {
        break missingId;
      }

      id = R.id.imageViewVK;
      ImageView imageViewVk = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVk == null) {
        break missingId;
      }

      id = R.id.imageViewYoutube;
      ImageView imageViewYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imageViewYoutube == null) {
        break missingId;
      }

      id = R.id.indicator;
      ScrollingPagerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.innovationCenterBackgroundView;
      InnovationCenterBackgroundView innovationCenterBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (innovationCenterBackgroundView == null) {
        break missingId;
      }

      id = R.id.layoutBrandsAll;
      LinearLayout layoutBrandsAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrandsAll == null) {
        break missingId;
      }

      id = R.id.layoutCategoriesAll;
      LinearLayout layoutCategoriesAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoriesAll == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // Included layouts are fetched as plain View first and bound afterwards; this null check
      // covers only the include itself, not its children.
      id = R.id.layoutDashboardNews;
      View layoutDashboardNews = ViewBindings.findChildViewById(rootView, id);
      if (layoutDashboardNews == null) {
        break missingId;
      }
      // ArticlesBinding.bind runs at once. If the included card lacks one of its own children,
      // that call's exception escapes this method naming the inner id, before any later outer
      // lookup is tried.
      ArticlesBinding binding_layoutDashboardNews = ArticlesBinding.bind(layoutDashboardNews);

      id = R.id.layoutDashboardTechnoBlog;
      View layoutDashboardTechnoBlog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDashboardTechnoBlog == null) {
        break missingId;
      }
      // The same binding type is applied a second time. Each call works on its own included
      // subtree, so each nested binding sees only the children under its own include.
      ArticlesBinding binding_layoutDashboardTechnoBlog = ArticlesBinding.bind(layoutDashboardTechnoBlog);

      id = R.id.layoutLoyalty;
      View layoutLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoyalty == null) {
        break missingId;
      }
      // A failure inside LoyaltyBinding.bind escapes directly, without passing through this
      // method's missing-id message.
      LoyaltyBinding binding_layoutLoyalty = LoyaltyBinding.bind(layoutLoyalty);

      id = R.id.layoutSocialNetworks;
      LinearLayout layoutSocialNetworks = ViewBindings.findChildViewById(rootView, id);
      if (layoutSocialNetworks == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layoutUnauthorized;
      View layoutUnauthorized = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnauthorized == null) {
        break missingId;
      }
      // Last of the four nested bindings; every remaining lookup returns a direct view.
      UnauthorizedBinding binding_layoutUnauthorized = UnauthorizedBinding.bind(layoutUnauthorized);

      id = R.id.linearLayoutNewProducts;
      LinearLayout linearLayoutNewProducts = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNewProducts == null) {
        break missingId;
      }

      id = R.id.linearLayoutSellHits;
      LinearLayout linearLayoutSellHits = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSellHits == null) {
        break missingId;
      }

      id = R.id.linearLayoutTopBanner;
      LinearLayout linearLayoutTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTopBanner == null) {
        break missingId;
      }

      id = R.id.lottieViewInnovationCenter;
      LottieAnimationView lottieViewInnovationCenter = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewInnovationCenter == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewServicesDashboard;
      NestedScrollView nestedScrollViewServicesDashboard = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewServicesDashboard == null) {
        break missingId;
      }

      id = R.id.recyclerViewBrands;
      RecyclerView recyclerViewBrands = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBrands == null) {
        break missingId;
      }

      id = R.id.recyclerViewCategories;
      RecyclerView recyclerViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategories == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The search starts below the root, so this result is a different flipper from the root even
      // though the type matches.
      id = R.id.stateViewFlipperNewProducts;
      StateViewFlipper stateViewFlipperNewProducts = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipperNewProducts == null) {
        break missingId;
      }

      // Unlike its neighbours, this step does no lookup and cannot break, and id keeps its
      // previous value. A root that is not a StateViewFlipper throws ClassCastException here,
      // after all earlier lookups have already succeeded.
      StateViewFlipper stateViewFlipperEmpty = (StateViewFlipper) rootView;

      id = R.id.stateViewFlipperSellHits;
      StateViewFlipper stateViewFlipperSellHits = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipperSellHits == null) {
        break missingId;
      }

      id = R.id.textViewBrandsTitle;
      TextView textViewBrandsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBrandsTitle == null) {
        break missingId;
      }

      id = R.id.textViewCategoriesTitle;
      TextView textViewCategoriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategoriesTitle == null) {
        break missingId;
      }

      id = R.id.textViewNewProductsTitle;
      TextView textViewNewProductsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewProductsTitle == null) {
        break missingId;
      }

      id = R.id.textViewSellHitsTitle;
      TextView textViewSellHitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSellHitsTitle == null) {
        break missingId;
      }

      id = R.id.textViewSubscribeUs;
      TextView textViewSubscribeUs = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribeUs == null) {
        break missingId;
      }

      id = R.id.viewPagerBottomBanners;
      ViewPager2 viewPagerBottomBanners = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBottomBanners == null) {
        break missingId;
      }

      id = R.id.viewPagerHits;
      ViewPager2 viewPagerHits = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerHits == null) {
        break missingId;
      }

      id = R.id.viewPagerNewProducts;
      ViewPager2 viewPagerNewProducts = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerNewProducts == null) {
        break missingId;
      }

      id = R.id.viewPagerTopBanners;
      ViewPager2 viewPagerTopBanners = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTopBanners == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list. The cast root goes in both as the
      // first argument and in the stateViewFlipperEmpty slot.
      return new DashboardBinding(stateViewFlipperEmpty, buttonInnovationCenter,
          constraintLayoutBrands, constraintLayoutCategories, dashboardFab, frameLayoutUserInfo,
          imageViewBarcodeScanner, imageViewTelegram, imageViewVk, imageViewYoutube, indicator,
          innovationCenterBackgroundView, layoutBrandsAll, layoutCategoriesAll, layoutContainer,
          binding_layoutDashboardNews, binding_layoutDashboardTechnoBlog, binding_layoutLoyalty,
          layoutSocialNetworks, layoutToolbar, binding_layoutUnauthorized,
          linearLayoutNewProducts, linearLayoutSellHits, linearLayoutTopBanner,
          lottieViewInnovationCenter, nestedScrollViewServicesDashboard, recyclerViewBrands,
          recyclerViewCategories, searchView, stateViewFlipperNewProducts, stateViewFlipperEmpty,
          stateViewFlipperSellHits, textViewBrandsTitle, textViewCategoriesTitle,
          textViewNewProductsTitle, textViewSellHitsTitle, textViewSubscribeUs,
          viewPagerBottomBanners, viewPagerHits, viewPagerNewProducts, viewPagerTopBanners);
    }
    // Reached only through a break, so id is the first missing id in lookup order. For example, if
    // searchView and viewPagerHits were both absent, only searchView's resource name would appear,
    // because the walk stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type and message prefix are the same across these binding classes, so a caught
    // failure is identified by the resource name at the end of the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
