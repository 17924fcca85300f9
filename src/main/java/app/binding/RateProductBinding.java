/*
 * Binds the product rating screen under a FrameLayout root. Its views are two text views, a layout
 * barrier, the rate button, five circular progress views for one to five stars, a rate image, a
 * top handle image, a state flipper, and product name and title texts. `bind` resolves all
 * fourteen in a fixed order and throws a NullPointerException naming the first id it fails to
 * find. Only when every lookup succeeds does it call the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomCircularProgressView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class RateProductBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Bound to id appCompatTextView, while `secondText` is bound to appCompatTextView2. The two ids
   * differ only in the trailing digit, so swapping them in `bind` would silently swap the fields.
   */
  public final AppCompatTextView firstText;

  public final AppCompatTextView secondText;

  /**
   * A ConstraintLayout Barrier, a helper view used to position other views. It is bound like any
   * other view and must be present for `bind` to succeed.
   */
  public final Barrier barrier;

  public final StatefulMaterialButton rateButton;

  /**
   * One progress view per star count, each a separate field. `bind` fetches them in the order
   * five, four, one, three, two, so when several are missing, the earliest in that order is
   * reported.
   */
  public final CustomCircularProgressView fiveStarProgress;

  public final CustomCircularProgressView fourStarProgress;

  public final CustomCircularProgressView oneStarProgress;

  public final CustomCircularProgressView threeStarProgress;

  public final CustomCircularProgressView twoStarProgress;

  public final AppCompatImageView rateImage;

  public final AppCompatImageView topHandleImage;

  public final StateViewFlipper stateFlipper;

  public final AppCompatTextView productNameText;

  public final AppCompatTextView productTitleText;

  /**
   * Private. The fourteen views are passed in the same order `bind` looked them up, and the
   * constructor only stores them.
   */
  private RateProductBinding(FrameLayout rootView, AppCompatTextView firstText,
      AppCompatTextView secondText, Barrier barrier, StatefulMaterialButton rateButton,
      CustomCircularProgressView fiveStarProgress, CustomCircularProgressView fourStarProgress,
      CustomCircularProgressView oneStarProgress, CustomCircularProgressView threeStarProgress,
      CustomCircularProgressView twoStarProgress, AppCompatImageView rateImage,
      AppCompatImageView topHandleImage, StateViewFlipper stateFlipper,
      AppCompatTextView productNameText, AppCompatTextView productTitleText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.barrier = barrier;
    this.rateButton = rateButton;
    this.fiveStarProgress = fiveStarProgress;
    this.fourStarProgress = fourStarProgress;
    this.oneStarProgress = oneStarProgress;
    this.threeStarProgress = threeStarProgress;
    this.twoStarProgress = twoStarProgress;
    this.rateImage = rateImage;
    this.topHandleImage = topHandleImage;
    this.stateFlipper = stateFlipper;
    this.productNameText = productNameText;
    this.productTitleText = productTitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateProductBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // If a root lacks both barrierRateProduct and stateViewFlipperRateProduct, the search stops at
    // the barrier, the third lookup, and only its name appears in the message.
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.appCompatTextView2;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.barrierRateProduct;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.buttonRateProduct;
      StatefulMaterialButton rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.circularProgressRateProductFive;
      CustomCircularProgressView fiveStarProgress = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarProgress == null) {
        break missingId;
      }

      id = R.id.circularProgressRateProductFour;
      CustomCircularProgressView fourStarProgress = ViewBindings.findChildViewById(rootView, id);
      if (fourStarProgress == null) {
        break missingId;
      }

      id = R.id.circularProgressRateProductOne;
      CustomCircularProgressView oneStarProgress = ViewBindings.findChildViewById(rootView, id);
      if (oneStarProgress == null) {
        break missingId;
      }

      id = R.id.circularProgressRateProductThree;
      CustomCircularProgressView threeStarProgress = ViewBindings.findChildViewById(rootView, id);
      if (threeStarProgress == null) {
        break missingId;
      }

      id = R.id.circularProgressRateProductTwo;
      CustomCircularProgressView twoStarProgress = ViewBindings.findChildViewById(rootView, id);
      if (twoStarProgress == null) {
        break missingId;
      }

      id = R.id.imageViewRateProduct;
      AppCompatImageView rateImage = ViewBindings.findChildViewById(rootView, id);
      if (rateImage == null) {
        break missingId;
      }

      // imageViewTopHandle is also looked up by RateProductSendBinding. Each search is confined to
      // the root passed in, so the two bindings do not interfere.
      id = R.id.imageViewTopHandle;
      AppCompatImageView topHandleImage = ViewBindings.findChildViewById(rootView, id);
      if (topHandleImage == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperRateProduct;
      StateViewFlipper stateFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateFlipper == null) {
        break missingId;
      }

      id = R.id.textViewRateProductName;
      AppCompatTextView productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }

      id = R.id.textViewRateProductTitle;
      AppCompatTextView productTitleText = ViewBindings.findChildViewById(rootView, id);
      if (productTitleText == null) {
        break missingId;
      }

      // The only exit from the block other than a break. The FrameLayout cast here can still throw
      // ClassCastException after all lookups succeed.
      return new RateProductBinding((FrameLayout) rootView, firstText, secondText, barrier,
          rateButton, fiveStarProgress, fourStarProgress, oneStarProgress, threeStarProgress,
          twoStarProgress, rateImage, topHandleImage, stateFlipper, productNameText,
          productTitleText);
    }
    // Reached only through a break, with `id` holding the failed lookup's value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
