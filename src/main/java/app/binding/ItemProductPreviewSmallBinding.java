/*
 * Holds the views of one product card: a CardView root and eleven required children, namely two
 * ConstraintLayouts, two image views, three buttons, a RecyclerView and three text views. bind()
 * looks each child up by id under the root in a fixed order, breaks out at the first null and
 * throws a NullPointerException naming that id. Only when all are found does it cast the root and
 * build the binding, which exposes the children as public final fields and the root through
 * getRoot().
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
import ru.ixvaza.app.presentation.views.StatefulMutableButton;

/**
 * Holds the views of one product card, with a CardView as the root. All eleven child views are
 * required. A layout variant that leaves any one of them out makes bind() throw.
 */
public final class ItemProductPreviewSmallBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A second ConstraintLayout, looked up first. If it is missing, no other child is searched for.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutPrice;

  @NonNull
  public final ConstraintLayout constraintLayoutRoot;

  @NonNull
  public final ImageView imageViewInformer;

  @NonNull
  public final ImageView imageViewPreview;

  /**
   * Cart and subscribe share the StatefulMutableButton type, so swapping their ids in the layout
   * binds each field to the other view without any cast failing.
   */
  @NonNull
  public final StatefulMutableButton mutableButtonCart;

  /**
   * Declared as a plain Button, not StatefulMutableButton, unlike the cart and subscribe buttons.
   * Any subclass of Button found under this id binds here.
   */
  @NonNull
  public final Button mutableButtonRequestArrival;

  @NonNull
  public final StatefulMutableButton mutableButtonSubscribe;

  /**
   * Held only as a reference. bind() sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewLabels;

  @NonNull
  public final TextView textViewOldPrice;

  @NonNull
  public final TextView textViewPriceDiscount;

  @NonNull
  public final TextView textViewProductName;

  /**
   * Private: instances come only from bind(), which passes the arguments in this exact order.
   */
  private ItemProductPreviewSmallBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintLayoutPrice,
      @NonNull ConstraintLayout constraintLayoutRoot, @NonNull ImageView imageViewInformer,
      @NonNull ImageView imageViewPreview, @NonNull StatefulMutableButton mutableButtonCart,
      @NonNull Button mutableButtonRequestArrival,
      @NonNull StatefulMutableButton mutableButtonSubscribe,
      @NonNull RecyclerView recyclerViewLabels, @NonNull TextView textViewOldPrice,
      @NonNull TextView textViewPriceDiscount, @NonNull TextView textViewProductName) {
    // References are stored as given and the layout is never searched again, so views swapped into
    // the tree later are not reflected here.
    this.rootView = rootView;
    this.constraintLayoutPrice = constraintLayoutPrice;
    this.constraintLayoutRoot = constraintLayoutRoot;
    this.imageViewInformer = imageViewInformer;
    this.imageViewPreview = imageViewPreview;
    this.mutableButtonCart = mutableButtonCart;
    this.mutableButtonRequestArrival = mutableButtonRequestArrival;
    this.mutableButtonSubscribe = mutableButtonSubscribe;
    this.recyclerViewLabels = recyclerViewLabels;
    this.textViewOldPrice = textViewOldPrice;
    this.textViewPriceDiscount = textViewPriceDiscount;
    this.textViewProductName = textViewProductName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Binds an already inflated card. Views are looked up in declaration order, and the first id not
   * found under rootView stops the search.
   */
  @NonNull
  public static ItemProductPreviewSmallBinding bind(@NonNull View rootView) {
    // Each lookup updates this before it runs, so after a break it names exactly the view that was
    // not found.
    int id;
    // The labeled block lets each failed check jump straight past the return to the shared throw
    // below.
    missingId: {
      id = R.id.constraintLayoutPrice;
      // findChildViewById takes its generic type from the variable, so no explicit cast is written
      // here.
      ConstraintLayout constraintLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPrice == null) {
        break missingId;
      }

      // This ConstraintLayout is found as a child by id. Unlike the roots of the other layouts, it
      // is not rootView itself, so the layout must keep it below the CardView.
      id = R.id.constraintLayoutRoot;
      ConstraintLayout constraintLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutRoot == null) {
        break missingId;
      }

      id = R.id.imageViewInformer;
      ImageView imageViewInformer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInformer == null) {
        break missingId;
      }

      id = R.id.imageViewPreview;
      ImageView imageViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = R.id.mutableButtonCart;
      // The result is cast without a type check. A view with this id but a different class throws
      // ClassCastException, not the missing-id error.
      StatefulMutableButton mutableButtonCart = ViewBindings.findChildViewById(rootView, id);
      if (mutableButtonCart == null) {
        break missingId;
      }

      id = R.id.mutableButtonRequestArrival;
      Button mutableButtonRequestArrival = ViewBindings.findChildViewById(rootView, id);
      if (mutableButtonRequestArrival == null) {
        break missingId;
      }

      id = R.id.mutableButtonSubscribe;
      // Worked example: if only this view is missing, the six lookups before it succeed, id
      // becomes R.id.mutableButtonSubscribe, and the four lookups after it never run.
      StatefulMutableButton mutableButtonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (mutableButtonSubscribe == null) {
        break missingId;
      }

      id = R.id.recyclerViewLabels;
      RecyclerView recyclerViewLabels = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabels == null) {
        break missingId;
      }

      id = R.id.textViewOldPrice;
      // Old price and discount price are separate required views, and either one missing stops
      // binding.
      TextView textViewOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldPrice == null) {
        break missingId;
      }

      id = R.id.textViewPriceDiscount;
      TextView textViewPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDiscount == null) {
        break missingId;
      }

      id = R.id.textViewProductName;
      TextView textViewProductName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductName == null) {
        break missingId;
      }

      // Throws ClassCastException unless the card's root is a CardView.
      return new ItemProductPreviewSmallBinding((CardView) rootView, constraintLayoutPrice,
          constraintLayoutRoot, imageViewInformer, imageViewPreview, mutableButtonCart,
          mutableButtonRequestArrival, mutableButtonSubscribe, recyclerViewLabels, textViewOldPrice,
          textViewPriceDiscount, textViewProductName);
    }
    // getResourceName throws Resources.NotFoundException if the id is not in the app's resources.
    // Ids taken from R always are.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name, for example ending in
    // id/textViewOldPrice.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
