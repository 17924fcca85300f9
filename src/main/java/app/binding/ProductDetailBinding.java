/*
 * Holds typed references to the views of a product detail card rooted at a CardView: image pager
 * with indicator, two lists, text views, layout groups, image views and several buttons. bind
 * resolves forty children by id in a fixed order and passes them positionally to the private
 * constructor, which stores each in a public final field. Several fields are named differently
 * from the ids that fill them, so the constructor's assignments are the only map between the two.
 * A missing child ends bind with an exception naming that id, and no binding is returned.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.LottieButtonView;
import ru.ixvaza.app.presentation.views.StatefulMutableButton;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ProductDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Filled from the view with id buttonProductBuyDefault. It is the only field typed
   * StatefulMutableButton.
   */
  @NonNull
  public final StatefulMutableButton buyButton;

  @NonNull
  public final MaterialButton buttonProductRequestPrice;

  @NonNull
  public final MaterialButton buttonProductSubscribeArrival;

  @NonNull
  public final ConstraintLayout constraintLayoutDefault;

  /**
   * Declared as FrameLayout, and bind assigns its lookup to a FrameLayout. The layout view with id
   * constraintLayoutNotAvailable must therefore be a FrameLayout or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout constraintLayoutNotAvailable;

  @NonNull
  public final ConstraintLayout constraintLayoutPriceDefault;

  @NonNull
  public final ConstraintLayout constraintLayoutPriceNotAvailable;

  /**
   * Filled from the child ConstraintLayout with id constraintLayoutRoot. It is found by lookup
   * beneath the card, so it is a different view from the CardView returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout constraintLayoutSubscribeArrival;

  @NonNull
  public final ImageView imageViewInformerDefault;

  @NonNull
  public final ImageView imageViewInformerNotAvailable;

  @NonNull
  public final ImageView imageViewInformerSubscribe;

  /**
   * Filled from id imageViewStatusBullet.
   */
  @NonNull
  public final ImageView statusBulletImage;

  /**
   * Filled from id indicatorProductImagesHuge.
   */
  @NonNull
  public final ScrollingPagerIndicator productImagesIndicator;

  @NonNull
  public final FrameLayout layoutBonuses;

  @NonNull
  public final LinearLayout layoutBottomPart;

  @NonNull
  public final LinearLayout layoutProductStatus;

  @NonNull
  public final LinearLayout linearLayoutCredit;

  /**
   * Filled from id lottieButtonCompare.
   */
  @NonNull
  public final LottieButtonView compareButton;

  /**
   * Filled from id lottieButtonFavorites.
   */
  @NonNull
  public final LottieButtonView favoritesButton;

  /**
   * Filled from id recyclerViewCharacteristics.
   */
  @NonNull
  public final RecyclerView characteristicsList;

  /**
   * Filled from id recyclerViewLabels.
   */
  @NonNull
  public final RecyclerView labelsList;

  /**
   * Filled from id textViewBonusesCount.
   */
  @NonNull
  public final TextView bonusesCountView;

  /**
   * Filled from id textViewCreditDescription.
   */
  @NonNull
  public final TextView creditDescriptionView;

  @NonNull
  public final TextView textViewOldPriceDefault;

  @NonNull
  public final TextView textViewOldPriceNotAvailable;

  @NonNull
  public final TextView textViewOldPriceSubscribe;

  /**
   * Typed TextView and filled from id textViewPriceCreditValue, so text for that view is set
   * through this field.
   */
  @NonNull
  public final TextView creditLayout;

  /**
   * Filled from id textViewPriceDiscountDefault, not from textViewPriceCreditValue. Code that sets
   * text here writes to the default discount price view.
   */
  @NonNull
  public final TextView priceCreditValueView;

  /**
   * Filled from id textViewPriceDiscountNotAvailable.
   */
  @NonNull
  public final TextView priceDiscountNotAvailableView;

  /**
   * Filled from id textViewPriceDiscountSubscribe.
   */
  @NonNull
  public final TextView priceDiscountSubscribeView;

  /**
   * Filled from id textViewProductCategory.
   */
  @NonNull
  public final TextView productCategoryView;

  /**
   * Filled from id textViewProductName.
   */
  @NonNull
  public final TextView productNameView;

  @NonNull
  public final TextView textViewProductPartName;

  /**
   * Filled from id textViewStatusName.
   */
  @NonNull
  public final TextView statusNameView;

  /**
   * Typed as plain View, so its lookup accepts a view of any class with this id.
   */
  @NonNull
  public final View viewBonusesDivider;

  @NonNull
  public final ViewFlipper viewFlipperProductBottomPart;

  @NonNull
  public final ViewPager2 viewPagerProductImagesHuge;

  /**
   * Filled from id viewSeparator and, like the other plain View fields, accepts any view class.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final View viewStatusDivider;

  /**
   * Private and called only from bind. The parameters are positional, and many share a type:
   * thirteen TextViews, five ConstraintLayouts and four ImageViews. Swapping two same-typed
   * arguments in bind would still compile but would bind the wrong views, so the argument order in
   * bind must track this list exactly.
   */
  private ProductDetailBinding(@NonNull CardView rootView,
      @NonNull StatefulMutableButton buttonProductBuyDefault,
      @NonNull MaterialButton buttonProductRequestPrice,
      @NonNull MaterialButton buttonProductSubscribeArrival,
      @NonNull ConstraintLayout constraintLayoutDefault,
      @NonNull FrameLayout constraintLayoutNotAvailable,
      @NonNull ConstraintLayout constraintLayoutPriceDefault,
      @NonNull ConstraintLayout constraintLayoutPriceNotAvailable,
      @NonNull ConstraintLayout constraintLayoutRoot,
      @NonNull ConstraintLayout constraintLayoutSubscribeArrival,
      @NonNull ImageView imageViewInformerDefault,
      @NonNull ImageView imageViewInformerNotAvailable,
      @NonNull ImageView imageViewInformerSubscribe, @NonNull ImageView imageViewStatusBullet,
      @NonNull ScrollingPagerIndicator indicatorProductImagesHuge,
      @NonNull FrameLayout layoutBonuses, @NonNull LinearLayout layoutBottomPart,
      @NonNull LinearLayout layoutProductStatus, @NonNull LinearLayout linearLayoutCredit,
      @NonNull LottieButtonView lottieButtonCompare,
      @NonNull LottieButtonView lottieButtonFavorites,
      @NonNull RecyclerView recyclerViewCharacteristics,
      @NonNull RecyclerView recyclerViewLabels, @NonNull TextView textViewBonusesCount,
      @NonNull TextView textViewCreditDescription, @NonNull TextView textViewOldPriceDefault,
      @NonNull TextView textViewOldPriceNotAvailable,
      @NonNull TextView textViewOldPriceSubscribe,
      @NonNull TextView textViewPriceCreditValue,
      @NonNull TextView textViewPriceDiscountDefault,
      @NonNull TextView textViewPriceDiscountNotAvailable,
      @NonNull TextView textViewPriceDiscountSubscribe,
      @NonNull TextView textViewProductCategory, @NonNull TextView textViewProductName,
      @NonNull TextView textViewProductPartName, @NonNull TextView textViewStatusName,
      @NonNull View viewBonusesDivider, @NonNull ViewFlipper viewFlipperProductBottomPart,
      @NonNull ViewPager2 viewPagerProductImagesHuge, @NonNull View viewSeparator,
      @NonNull View viewStatusDivider) {
    // Each field is assigned exactly once here and never changes afterward. Holding the binding
    // therefore keeps all forty views and the card reachable.
    this.rootView = rootView;
    this.buyButton = buttonProductBuyDefault;
    this.buttonProductRequestPrice = buttonProductRequestPrice;
    this.buttonProductSubscribeArrival = buttonProductSubscribeArrival;
    this.constraintLayoutDefault = constraintLayoutDefault;
    this.constraintLayoutNotAvailable = constraintLayoutNotAvailable;
    this.constraintLayoutPriceDefault = constraintLayoutPriceDefault;
    this.constraintLayoutPriceNotAvailable = constraintLayoutPriceNotAvailable;
    this.rootLayout = constraintLayoutRoot;
    this.constraintLayoutSubscribeArrival = constraintLayoutSubscribeArrival;
    this.imageViewInformerDefault = imageViewInformerDefault;
    this.imageViewInformerNotAvailable = imageViewInformerNotAvailable;
    this.imageViewInformerSubscribe = imageViewInformerSubscribe;
    this.statusBulletImage = imageViewStatusBullet;
    this.productImagesIndicator = indicatorProductImagesHuge;
    this.layoutBonuses = layoutBonuses;
    this.layoutBottomPart = layoutBottomPart;
    this.layoutProductStatus = layoutProductStatus;
    this.linearLayoutCredit = linearLayoutCredit;
    this.compareButton = lottieButtonCompare;
    this.favoritesButton = lottieButtonFavorites;
    this.characteristicsList = recyclerViewCharacteristics;
    this.labelsList = recyclerViewLabels;
    this.bonusesCountView = textViewBonusesCount;
    this.creditDescriptionView = textViewCreditDescription;
    this.textViewOldPriceDefault = textViewOldPriceDefault;
    this.textViewOldPriceNotAvailable = textViewOldPriceNotAvailable;
    this.textViewOldPriceSubscribe = textViewOldPriceSubscribe;
    this.creditLayout = textViewPriceCreditValue;
    this.priceCreditValueView = textViewPriceDiscountDefault;
    this.priceDiscountNotAvailableView = textViewPriceDiscountNotAvailable;
    this.priceDiscountSubscribeView = textViewPriceDiscountSubscribe;
    this.productCategoryView = textViewProductCategory;
    this.productNameView = textViewProductName;
    this.textViewProductPartName = textViewProductPartName;
    this.statusNameView = textViewStatusName;
    this.viewBonusesDivider = viewBonusesDivider;
    this.viewFlipperProductBottomPart = viewFlipperProductBottomPart;
    this.viewPagerProductImagesHuge = viewPagerProductImagesHuge;
    this.separatorView = viewSeparator;
    this.viewStatusDivider = viewStatusDivider;
  }

  /**
   * Returns the outer CardView passed to bind, not the inner view held in rootLayout.
   */
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be the card's CardView with all forty ids present beneath it. Each call
   * builds a new binding; nothing is cached between calls.
   */
  @NonNull
  public static ProductDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path below can name it.
    int id;
    // Any lookup that returns null breaks out of this block, skipping the return. A binding is
    // therefore never built with a missing child.
    missingId: {
      id = R.id.buttonProductBuyDefault;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns the first match in child order when an id repeats. Its result type is
      // inferred from the variable, so a view of another class with this id throws
      // ClassCastException at this assignment rather than yielding null.
      StatefulMutableButton buttonProductBuyDefault = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductBuyDefault == null) {
        break missingId;
      }

      id = R.id.buttonProductRequestPrice;
      MaterialButton buttonProductRequestPrice = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductRequestPrice == null) {
        break missingId;
      }

      id = R.id.buttonProductSubscribeArrival;
      MaterialButton buttonProductSubscribeArrival = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductSubscribeArrival == null) {
        break missingId;
      }

      id = R.id.constraintLayoutDefault;
      ConstraintLayout constraintLayoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutDefault == null) {
        break missingId;
      }

      id = R.id.constraintLayoutNotAvailable;
      FrameLayout constraintLayoutNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutNotAvailable == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPriceDefault;
      ConstraintLayout constraintLayoutPriceDefault = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPriceDefault == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPriceNotAvailable;
      ConstraintLayout constraintLayoutPriceNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPriceNotAvailable == null) {
        break missingId;
      }

      // The inner root layout must be a descendant of the card, because the lookup never matches
      // rootView itself.
      id = R.id.constraintLayoutRoot;
      ConstraintLayout constraintLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutRoot == null) {
        break missingId;
      }

      id = R.id.constraintLayoutSubscribeArrival;
      ConstraintLayout constraintLayoutSubscribeArrival = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSubscribeArrival == null) {
        break missingId;
      }

      id = R.id.imageViewInformerDefault;
      ImageView imageViewInformerDefault = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInformerDefault == null) {
        break missingId;
      }

      id = R.id.imageViewInformerNotAvailable;
      ImageView imageViewInformerNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInformerNotAvailable == null) {
        break missingId;
      }

      id = R.id.imageViewInformerSubscribe;
      ImageView imageViewInformerSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInformerSubscribe == null) {
        break missingId;
      }

      id = R.id.imageViewStatusBullet;
      ImageView imageViewStatusBullet = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatusBullet == null) {
        break missingId;
      }

      // Stored as productImagesIndicator. Its type comes from the imported pager indicator
      // library.
      id = R.id.indicatorProductImagesHuge;
      ScrollingPagerIndicator indicatorProductImagesHuge = ViewBindings.findChildViewById(rootView, id);
      if (indicatorProductImagesHuge == null) {
        break missingId;
      }

      id = R.id.layoutBonuses;
      FrameLayout layoutBonuses = ViewBindings.findChildViewById(rootView, id);
      if (layoutBonuses == null) {
        break missingId;
      }

      id = R.id.layoutBottomPart;
      LinearLayout layoutBottomPart = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomPart == null) {
        break missingId;
      }

      id = R.id.layoutProductStatus;
      LinearLayout layoutProductStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductStatus == null) {
        break missingId;
      }

      id = R.id.linearLayoutCredit;
      LinearLayout linearLayoutCredit = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCredit == null) {
        break missingId;
      }

      // The compare and favorites buttons share the LottieButtonView type. Their lookup and
      // argument order keeps them apart.
      id = R.id.lottieButtonCompare;
      LottieButtonView lottieButtonCompare = ViewBindings.findChildViewById(rootView, id);
      if (lottieButtonCompare == null) {
        break missingId;
      }

      id = R.id.lottieButtonFavorites;
      LottieButtonView lottieButtonFavorites = ViewBindings.findChildViewById(rootView, id);
      if (lottieButtonFavorites == null) {
        break missingId;
      }

      // The characteristics and labels lists are both RecyclerViews. Only their positions in the
      // constructor call decide which field each reaches.
      id = R.id.recyclerViewCharacteristics;
      RecyclerView recyclerViewCharacteristics = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCharacteristics == null) {
        break missingId;
      }

      id = R.id.recyclerViewLabels;
      RecyclerView recyclerViewLabels = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabels == null) {
        break missingId;
      }

      id = R.id.textViewBonusesCount;
      TextView textViewBonusesCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewBonusesCount == null) {
        break missingId;
      }

      id = R.id.textViewCreditDescription;
      TextView textViewCreditDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewCreditDescription == null) {
        break missingId;
      }

      id = R.id.textViewOldPriceDefault;
      TextView textViewOldPriceDefault = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldPriceDefault == null) {
        break missingId;
      }

      id = R.id.textViewOldPriceNotAvailable;
      TextView textViewOldPriceNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldPriceNotAvailable == null) {
        break missingId;
      }

      id = R.id.textViewOldPriceSubscribe;
      TextView textViewOldPriceSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldPriceSubscribe == null) {
        break missingId;
      }

      // This lookup and the next come in this order and are passed in this order. They land in
      // creditLayout and priceCreditValueView respectively.
      id = R.id.textViewPriceCreditValue;
      TextView textViewPriceCreditValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceCreditValue == null) {
        break missingId;
      }

      id = R.id.textViewPriceDiscountDefault;
      TextView textViewPriceDiscountDefault = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDiscountDefault == null) {
        break missingId;
      }

      id = R.id.textViewPriceDiscountNotAvailable;
      TextView textViewPriceDiscountNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDiscountNotAvailable == null) {
        break missingId;
      }

      id = R.id.textViewPriceDiscountSubscribe;
      TextView textViewPriceDiscountSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDiscountSubscribe == null) {
        break missingId;
      }

      id = R.id.textViewProductCategory;
      TextView textViewProductCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductCategory == null) {
        break missingId;
      }

      id = R.id.textViewProductName;
      TextView textViewProductName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductName == null) {
        break missingId;
      }

      id = R.id.textViewProductPartName;
      TextView textViewProductPartName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductPartName == null) {
        break missingId;
      }

      id = R.id.textViewStatusName;
      TextView textViewStatusName = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatusName == null) {
        break missingId;
      }

      // The plain View lookups here and at viewSeparator and viewStatusDivider accept any view
      // class with the id, so a layout change of type does not trip them.
      id = R.id.viewBonusesDivider;
      View viewBonusesDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBonusesDivider == null) {
        break missingId;
      }

      // Must be a ViewFlipper or subclass, or the assignment throws ClassCastException.
      id = R.id.viewFlipperProductBottomPart;
      ViewFlipper viewFlipperProductBottomPart = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperProductBottomPart == null) {
        break missingId;
      }

      id = R.id.viewPagerProductImagesHuge;
      ViewPager2 viewPagerProductImagesHuge = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerProductImagesHuge == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // This is the last lookup. If every earlier child was found and this one is missing, the
      // message names viewStatusDivider.
      id = R.id.viewStatusDivider;
      View viewStatusDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusDivider == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CardView or subclass. The arguments follow the
      // constructor's parameter order one for one.
      return new ProductDetailBinding((CardView) rootView, buttonProductBuyDefault,
          buttonProductRequestPrice, buttonProductSubscribeArrival, constraintLayoutDefault,
          constraintLayoutNotAvailable, constraintLayoutPriceDefault,
          constraintLayoutPriceNotAvailable, constraintLayoutRoot,
          constraintLayoutSubscribeArrival, imageViewInformerDefault,
          imageViewInformerNotAvailable, imageViewInformerSubscribe, imageViewStatusBullet,
          indicatorProductImagesHuge, layoutBonuses, layoutBottomPart, layoutProductStatus,
          linearLayoutCredit, lottieButtonCompare, lottieButtonFavorites,
          recyclerViewCharacteristics, recyclerViewLabels, textViewBonusesCount,
          textViewCreditDescription, textViewOldPriceDefault, textViewOldPriceNotAvailable,
          textViewOldPriceSubscribe, textViewPriceCreditValue, textViewPriceDiscountDefault,
          textViewPriceDiscountNotAvailable, textViewPriceDiscountSubscribe,
          textViewProductCategory, textViewProductName, textViewProductPartName, textViewStatusName,
          viewBonusesDivider, viewFlipperProductBottomPart, viewPagerProductImagesHuge, viewSeparator,
          viewStatusDivider);
    }
    // Reached only by a break, with id still set to the failed lookup. getResourceName gives a
    // name such as package:id/layoutBonuses. The exception reports only that first missing view;
    // ids later in the order are left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
