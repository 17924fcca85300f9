/*
 * Holds the views of one product card: a CardView root plus sixteen required children of fixed
 * types, among them custom Lottie and stateful buttons, a RecyclerView and several text views.
 * bind() is the only way to build it. It casts the root, looks up each child by id in a fixed
 * order, and either returns a binding holding every view or throws a NullPointerException naming
 * the first id it could not find. Callers then read the public final fields, and the binding holds
 * no other state.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.LottieButtonView;
import ru.ixvaza.app.presentation.views.StatefulMutableButton;

/**
 * Binding for the product card. The root CardView is also exposed as cardView, so both names refer
 * to one view.
 */
public final class ItemProductPreviewMediumBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Despite its name, this is a child found by id under the card, not the binding root. getRoot()
   * returns the CardView.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutRoot;

  @NonNull
  public final ImageView imageViewInformer;

  /**
   * R.id.imageViewPreview is the same constant that ItemCategoryBinding and
   * ItemProductPreviewSmallBinding look up. Ids are shared across layouts, so each binding finds
   * this view only within its own root.
   */
  @NonNull
  public final ImageView imageViewPreview;

  /**
   * Both Lottie fields need the views under their ids to be LottieButtonView or a subclass, or the
   * explicit cast in bind() throws ClassCastException.
   */
  @NonNull
  public final LottieButtonView lottieButtonCompare;

  @NonNull
  public final LottieButtonView lottieButtonFavorites;

  @NonNull
  public final StatefulMutableButton mutableButtonCart;

  /**
   * Typed as plain Button, so any Button subclass under this id binds, including a
   * StatefulMutableButton.
   */
  @NonNull
  public final Button mutableButtonRequestArrival;

  @NonNull
  public final Button mutableButtonSubscribe;

  /**
   * Only the reference is held. bind() sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewLabels;

  @NonNull
  public final TextView textViewNotAvailable;

  @NonNull
  public final TextView textViewOldPrice;

  @NonNull
  public final TextView textViewPriceDiscount;

  @NonNull
  public final TextView textViewProductCategory;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final View viewSeparator;

  /**
   * Private, so bind() is the only way to create a binding. The argument order must match the
   * order in which bind() passes the views.
   */
  private ItemProductPreviewMediumBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout constraintLayoutRoot, @NonNull ImageView imageViewInformer,
      @NonNull ImageView imageViewPreview, @NonNull LottieButtonView lottieButtonCompare,
      @NonNull LottieButtonView lottieButtonFavorites, @NonNull StatefulMutableButton mutableButtonCart,
      @NonNull Button mutableButtonRequestArrival, @NonNull Button mutableButtonSubscribe,
      @NonNull RecyclerView recyclerViewLabels, @NonNull TextView textViewNotAvailable,
      @NonNull TextView textViewOldPrice, @NonNull TextView textViewPriceDiscount,
      @NonNull TextView textViewProductCategory, @NonNull TextView textViewProductName,
      @NonNull View viewSeparator) {
    // Fields are final and assigned once here. Nothing in the class changes them later, so a
    // binding always reflects the views found at bind time.
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayoutRoot = constraintLayoutRoot;
    this.imageViewInformer = imageViewInformer;
    this.imageViewPreview = imageViewPreview;
    this.lottieButtonCompare = lottieButtonCompare;
    this.lottieButtonFavorites = lottieButtonFavorites;
    this.mutableButtonCart = mutableButtonCart;
    this.mutableButtonRequestArrival = mutableButtonRequestArrival;
    this.mutableButtonSubscribe = mutableButtonSubscribe;
    this.recyclerViewLabels = recyclerViewLabels;
    this.textViewNotAvailable = textViewNotAvailable;
    this.textViewOldPrice = textViewOldPrice;
    this.textViewPriceDiscount = textViewPriceDiscount;
    this.textViewProductCategory = textViewProductCategory;
    this.textViewProductName = textViewProductName;
    this.viewSeparator = viewSeparator;
  }

  /**
   * Same object as cardView.
   */
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The root cast comes first, so a root that is not a CardView throws ClassCastException before
   * any child lookup. Otherwise the first null lookup in the order below decides which id the
   * exception names.
   */
  @NonNull
  public static ItemProductPreviewMediumBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Breaking out of this block is the only path to the throw. The return inside it is the only
    // success path.
    missingId: {
      // Cast rather than looked up. This value and rootView are the same object.
      CardView cardView = (CardView) rootView;

      // First child lookup. If it returns null, id is R.id.constraintLayoutRoot and none of the
      // fifteen later lookups run.
      id = R.id.constraintLayoutRoot;
      // The explicit cast throws ClassCastException, not the missing-id error, when a view of
      // another class carries this id. A null result passes through the cast unchanged and reaches
      // the check below.
      ConstraintLayout constraintLayoutRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutRoot == null) {
        break missingId;
      }

      id = R.id.imageViewInformer;
      ImageView imageViewInformer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewInformer == null) {
        break missingId;
      }

      id = R.id.imageViewPreview;
      ImageView imageViewPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = R.id.lottieButtonCompare;
      LottieButtonView lottieButtonCompare = (LottieButtonView) ViewBindings.findChildViewById(rootView, id);
      if (lottieButtonCompare == null) {
        break missingId;
      }

      id = R.id.lottieButtonFavorites;
      LottieButtonView lottieButtonFavorites = (LottieButtonView) ViewBindings.findChildViewById(rootView, id);
      if (lottieButtonFavorites == null) {
        break missingId;
      }

      // The field type is StatefulMutableButton while the two buttons below are plain Button, so
      // swapping the layout ids would fail the cast.
      id = R.id.mutableButtonCart;
      StatefulMutableButton mutableButtonCart = (StatefulMutableButton) ViewBindings.findChildViewById(rootView, id);
      if (mutableButtonCart == null) {
        break missingId;
      }

      id = R.id.mutableButtonRequestArrival;
      Button mutableButtonRequestArrival = (Button) ViewBindings.findChildViewById(rootView, id);
      if (mutableButtonRequestArrival == null) {
        break missingId;
      }

      id = R.id.mutableButtonSubscribe;
      Button mutableButtonSubscribe = (Button) ViewBindings.findChildViewById(rootView, id);
      if (mutableButtonSubscribe == null) {
        break missingId;
      }

      // Worked example: if recyclerViewLabels is absent, the first eight lookups succeed, id
      // becomes R.id.recyclerViewLabels, the null check breaks out, and the message names that
      // id's resource.
      id = R.id.recyclerViewLabels;
      RecyclerView recyclerViewLabels = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabels == null) {
        break missingId;
      }

      id = R.id.textViewNotAvailable;
      TextView textViewNotAvailable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewNotAvailable == null) {
        break missingId;
      }

      // The search runs only under rootView, so a view with this id elsewhere on the screen is
      // never returned.
      id = R.id.textViewOldPrice;
      TextView textViewOldPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewOldPrice == null) {
        break missingId;
      }

      id = R.id.textViewPriceDiscount;
      TextView textViewPriceDiscount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDiscount == null) {
        break missingId;
      }

      id = R.id.textViewProductCategory;
      TextView textViewProductCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProductCategory == null) {
        break missingId;
      }

      id = R.id.textViewProductName;
      TextView textViewProductName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProductName == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      // Accepted as a plain View, so any view type here passes without a cast.
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // All sixteen children must be non-null to get here, which holds the @NonNull contract on
      // every field.
      return new ItemProductPreviewMediumBinding((CardView) rootView, cardView, constraintLayoutRoot,
          imageViewInformer, imageViewPreview, lottieButtonCompare, lottieButtonFavorites,
          mutableButtonCart, mutableButtonRequestArrival, mutableButtonSubscribe,
          recyclerViewLabels, textViewNotAvailable, textViewOldPrice, textViewPriceDiscount,
          textViewProductCategory, textViewProductName, viewSeparator);
    }
    // id holds the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full name in the form package:id/entry, so a missing separator
    // yields a message ending in id/viewSeparator.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
