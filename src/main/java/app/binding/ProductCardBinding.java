/*
 * Gives typed access to the views of a product card whose root is a CardView: an image pager with
 * its scrolling indicator, compare and favourites buttons, a labels list, product texts and a
 * ViewFlipper for the bottom part. The bottom part repeats the same roles in three variants named
 * Default, NotAvailable and Subscribe, alongside a request-price frame and button. bind resolves
 * 31 children by id in field order and throws on the first missing one. The root itself is stored
 * twice, as rootView and as productCard.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.LottieButtonView;
import ru.ixvaza.app.presentation.views.StatefulMutableButton;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ProductCardBinding implements ViewBinding {
  /**
   * Private root handed back by getRoot; productCard holds the same CardView reference.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Buy button of the Default variant, typed as the project's StatefulMutableButton, while the
   * subscribe and request-price buttons are plain MaterialButton instances.
   */
  @NonNull
  public final StatefulMutableButton buttonProductBuyDefault;

  @NonNull
  public final MaterialButton buttonProductRequestPrice;

  @NonNull
  public final MaterialButton buttonProductSubscribe;

  /**
   * Not found by lookup: bind assigns the cast root here, so this field, rootView and getRoot()
   * all refer to one object rather than to a separate child card.
   */
  @NonNull
  public final CardView productCard;

  /**
   * Fields with the Default, NotAvailable and Subscribe suffixes line up role for role: container,
   * price container, informer image, old-price text and price-discount text. A renamed id must be
   * changed in the field, in its lookup in bind and in the constructor argument list together,
   * since all three follow the same order.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutDefault;

  @NonNull
  public final ConstraintLayout constraintLayoutNotAvailable;

  @NonNull
  public final ConstraintLayout constraintLayoutPriceDefault;

  @NonNull
  public final ConstraintLayout constraintLayoutPriceNotAvailable;

  @NonNull
  public final ConstraintLayout constraintLayoutPriceSubscribe;

  /**
   * A child found by id like the others and distinct from the card root held in rootView and
   * productCard; bind fails if the layout lacks a view with this id.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutRoot;

  @NonNull
  public final ConstraintLayout constraintLayoutSubscribe;

  /**
   * Paired with buttonProductRequestPrice; both are looked up on their own, so neither is reached
   * through the other.
   */
  @NonNull
  public final FrameLayout frameLayoutRequestPrice;

  @NonNull
  public final ImageView imageViewInformerDefault;

  @NonNull
  public final ImageView imageViewInformerNotAvailable;

  @NonNull
  public final ImageView imageViewInformerSubscribe;

  /**
   * Indicator for viewPagerProductImages; bind only finds both views and does not attach one to
   * the other, so any linking is left to the code using this binding.
   */
  @NonNull
  public final ScrollingPagerIndicator indicatorProductImages;

  /**
   * Both Lottie buttons use the project's LottieButtonView type; a view with one of these ids but
   * another class fails in bind with ClassCastException.
   */
  @NonNull
  public final LottieButtonView lottieButtonCompare;

  @NonNull
  public final LottieButtonView lottieButtonFavorites;

  /**
   * List of labels on the card; bind only finds it, so setting an adapter is left to the code
   * using the binding.
   */
  @NonNull
  public final RecyclerView recyclerViewLabels;

  /**
   * Text of the NotAvailable variant, with no Default or Subscribe counterpart among the fields.
   */
  @NonNull
  public final TextView textViewNotAvailable;

  @NonNull
  public final TextView textViewOldPriceDefault;

  @NonNull
  public final TextView textViewOldPriceNotAvailable;

  @NonNull
  public final TextView textViewOldPriceSubscribe;

  @NonNull
  public final TextView textViewPriceDiscountDefault;

  @NonNull
  public final TextView textViewPriceDiscountNotAvailable;

  @NonNull
  public final TextView textViewPriceDiscountSubscribe;

  /**
   * The three product texts are independent TextViews; bind does not set their content.
   */
  @NonNull
  public final TextView textViewProductCategory;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final TextView textViewProductPartName;

  /**
   * Flipper for the bottom part; bind leaves its displayed child as inflated, so choosing what it
   * shows is up to the code using the binding.
   */
  @NonNull
  public final ViewFlipper viewFlipperProductBottomPart;

  @NonNull
  public final ViewPager2 viewPagerProductImages;

  /**
   * Declared as plain View, so any view class carrying this id passes the lookup.
   */
  @NonNull
  public final View viewSeparator;

  /**
   * Private; bind is its only caller and passes the cast root first, then the same root again as
   * productCard, then the looked-up children in field order, so argument order must match the
   * field list.
   */
  private ProductCardBinding(@NonNull CardView rootView,
      @NonNull StatefulMutableButton buttonProductBuyDefault,
      @NonNull MaterialButton buttonProductRequestPrice,
      @NonNull MaterialButton buttonProductSubscribe, @NonNull CardView productCard,
      @NonNull ConstraintLayout constraintLayoutDefault,
      @NonNull ConstraintLayout constraintLayoutNotAvailable,
      @NonNull ConstraintLayout constraintLayoutPriceDefault,
      @NonNull ConstraintLayout constraintLayoutPriceNotAvailable,
      @NonNull ConstraintLayout constraintLayoutPriceSubscribe,
      @NonNull ConstraintLayout constraintLayoutRoot,
      @NonNull ConstraintLayout constraintLayoutSubscribe,
      @NonNull FrameLayout frameLayoutRequestPrice, @NonNull ImageView imageViewInformerDefault,
      @NonNull ImageView imageViewInformerNotAvailable,
      @NonNull ImageView imageViewInformerSubscribe,
      @NonNull ScrollingPagerIndicator indicatorProductImages,
      @NonNull LottieButtonView lottieButtonCompare,
      @NonNull LottieButtonView lottieButtonFavorites, @NonNull RecyclerView recyclerViewLabels,
      @NonNull TextView textViewNotAvailable, @NonNull TextView textViewOldPriceDefault,
      @NonNull TextView textViewOldPriceNotAvailable, @NonNull TextView textViewOldPriceSubscribe,
      @NonNull TextView textViewPriceDiscountDefault,
      @NonNull TextView textViewPriceDiscountNotAvailable,
      @NonNull TextView textViewPriceDiscountSubscribe, @NonNull TextView textViewProductCategory,
      @NonNull TextView textViewProductName, @NonNull TextView textViewProductPartName,
      @NonNull ViewFlipper viewFlipperProductBottomPart,
      @NonNull ViewPager2 viewPagerProductImages, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.buttonProductBuyDefault = buttonProductBuyDefault;
    this.buttonProductRequestPrice = buttonProductRequestPrice;
    this.buttonProductSubscribe = buttonProductSubscribe;
    this.productCard = productCard;
    this.constraintLayoutDefault = constraintLayoutDefault;
    this.constraintLayoutNotAvailable = constraintLayoutNotAvailable;
    this.constraintLayoutPriceDefault = constraintLayoutPriceDefault;
    this.constraintLayoutPriceNotAvailable = constraintLayoutPriceNotAvailable;
    this.constraintLayoutPriceSubscribe = constraintLayoutPriceSubscribe;
    this.constraintLayoutRoot = constraintLayoutRoot;
    this.constraintLayoutSubscribe = constraintLayoutSubscribe;
    this.frameLayoutRequestPrice = frameLayoutRequestPrice;
    this.imageViewInformerDefault = imageViewInformerDefault;
    this.imageViewInformerNotAvailable = imageViewInformerNotAvailable;
    this.imageViewInformerSubscribe = imageViewInformerSubscribe;
    this.indicatorProductImages = indicatorProductImages;
    this.lottieButtonCompare = lottieButtonCompare;
    this.lottieButtonFavorites = lottieButtonFavorites;
    this.recyclerViewLabels = recyclerViewLabels;
    this.textViewNotAvailable = textViewNotAvailable;
    this.textViewOldPriceDefault = textViewOldPriceDefault;
    this.textViewOldPriceNotAvailable = textViewOldPriceNotAvailable;
    this.textViewOldPriceSubscribe = textViewOldPriceSubscribe;
    this.textViewPriceDiscountDefault = textViewPriceDiscountDefault;
    this.textViewPriceDiscountNotAvailable = textViewPriceDiscountNotAvailable;
    this.textViewPriceDiscountSubscribe = textViewPriceDiscountSubscribe;
    this.textViewProductCategory = textViewProductCategory;
    this.textViewProductName = textViewProductName;
    this.textViewProductPartName = textViewProductPartName;
    this.viewFlipperProductBottomPart = viewFlipperProductBottomPart;
    this.viewPagerProductImages = viewPagerProductImages;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Expects the inflated root of the product card layout. It must be a CardView, because it is
   * cast at productCard after only three lookups, and a root of another type throws
   * ClassCastException there.
   */
  @NonNull
  public static ProductCardBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its id.
    int id;
    // The labeled block turns every failed lookup into a jump to the throw, with id still holding
    // the id that was not found. For example, if textViewOldPriceSubscribe is missing, id is
    // R.id.textViewOldPriceSubscribe on exit, the message names it and the nine lookups after it
    // are never made.
    missingId: {
      id = R.id.buttonProductBuyDefault;
      // findChildViewById returns null when no view below rootView has the id; a view that has the
      // id but another class fails at this assignment with ClassCastException instead of producing
      // the missing-view message.
      StatefulMutableButton buttonProductBuyDefault = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductBuyDefault == null) {
        break missingId;
      }

      id = R.id.buttonProductRequestPrice;
      MaterialButton buttonProductRequestPrice = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductRequestPrice == null) {
        break missingId;
      }

      id = R.id.buttonProductSubscribe;
      MaterialButton buttonProductSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductSubscribe == null) {
        break missingId;
      }

      // The root is taken directly instead of looked up, since findChildViewById only searches
      // below rootView and would not return the root itself. No null check is needed because
      // rootView is the non-null argument, but the cast fails for a root that is not a CardView.
      CardView productCard = (CardView) rootView;

      id = R.id.constraintLayoutDefault;
      ConstraintLayout constraintLayoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutDefault == null) {
        break missingId;
      }

      id = R.id.constraintLayoutNotAvailable;
      ConstraintLayout constraintLayoutNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutNotAvailable == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPriceDefault;
      ConstraintLayout constraintLayoutPriceDefault = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPriceDefault == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPriceNotAvailable;
      ConstraintLayout constraintLayoutPriceNotAvailable =
          ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPriceNotAvailable == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPriceSubscribe;
      ConstraintLayout constraintLayoutPriceSubscribe =
          ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPriceSubscribe == null) {
        break missingId;
      }

      id = R.id.constraintLayoutRoot;
      ConstraintLayout constraintLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutRoot == null) {
        break missingId;
      }

      id = R.id.constraintLayoutSubscribe;
      ConstraintLayout constraintLayoutSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSubscribe == null) {
        break missingId;
      }

      id = R.id.frameLayoutRequestPrice;
      FrameLayout frameLayoutRequestPrice = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutRequestPrice == null) {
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

      id = R.id.indicatorProductImages;
      ScrollingPagerIndicator indicatorProductImages = ViewBindings.findChildViewById(rootView, id);
      if (indicatorProductImages == null) {
        break missingId;
      }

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

      id = R.id.recyclerViewLabels;
      RecyclerView recyclerViewLabels = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabels == null) {
        break missingId;
      }

      id = R.id.textViewNotAvailable;
      TextView textViewNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotAvailable == null) {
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

      id = R.id.viewFlipperProductBottomPart;
      ViewFlipper viewFlipperProductBottomPart = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperProductBottomPart == null) {
        break missingId;
      }

      id = R.id.viewPagerProductImages;
      ViewPager2 viewPagerProductImages = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerProductImages == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // rootView is cast again and passed next to productCard, so both fields receive the same
      // reference; the remaining arguments follow field order.
      return new ProductCardBinding((CardView) rootView, buttonProductBuyDefault,
          buttonProductRequestPrice, buttonProductSubscribe, productCard, constraintLayoutDefault,
          constraintLayoutNotAvailable, constraintLayoutPriceDefault,
          constraintLayoutPriceNotAvailable, constraintLayoutPriceSubscribe, constraintLayoutRoot,
          constraintLayoutSubscribe, frameLayoutRequestPrice, imageViewInformerDefault,
          imageViewInformerNotAvailable, imageViewInformerSubscribe, indicatorProductImages,
          lottieButtonCompare, lottieButtonFavorites, recyclerViewLabels, textViewNotAvailable,
          textViewOldPriceDefault, textViewOldPriceNotAvailable, textViewOldPriceSubscribe,
          textViewPriceDiscountDefault, textViewPriceDiscountNotAvailable,
          textViewPriceDiscountSubscribe, textViewProductCategory, textViewProductName,
          textViewProductPartName, viewFlipperProductBottomPart, viewPagerProductImages,
          viewSeparator);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package:id/name
    // form, so the NullPointerException message names the missing child rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
