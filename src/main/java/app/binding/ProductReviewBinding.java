/*
 * Holds typed references to a product review screen whose root is a CoordinatorLayout, exposing
 * its app bar, toolbar, review list and state flipper. bind searches for each of the four children
 * by id, breaking out at the first one that is not found, and then casts the root and passes
 * everything to the private constructor. Field names are shorter than the layout ids, so appBar,
 * for example, comes from R.id.appBarLayoutReviewProduct.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class ProductReviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView reviewsRecycler;

  @NonNull
  public final StateViewFlipper stateFlipper;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameters arrive in the same order as the lookups in bind. Each has a distinct type, so a
   * mismatched argument would not compile.
   */
  private ProductReviewBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull RecyclerView reviewsRecycler, @NonNull StateViewFlipper stateFlipper,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.reviewsRecycler = reviewsRecycler;
    this.stateFlipper = stateFlipper;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view passed to bind, typed as the CoordinatorLayout it was cast to.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Search order is app bar, list, flipper, toolbar. If the list and the toolbar are both
    // absent, id holds R.id.recyclerViewReviews at the break, and only that id appears in the
    // message.
    missingId: {
      id = R.id.appBarLayoutReviewProduct;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewReviews;
      RecyclerView reviewsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (reviewsRecycler == null) {
        break missingId;
      }

      // The flipper must be the app's StateViewFlipper class. A different view with this id throws
      // ClassCastException at this assignment rather than being reported as missing.
      id = R.id.stateViewFlipperProductReview;
      StateViewFlipper stateFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateFlipper == null) {
        break missingId;
      }

      id = R.id.toolbarReviewProduct;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is always reported before a root of the wrong
      // class is detected.
      return new ProductReviewBinding((CoordinatorLayout) rootView, appBar, reviewsRecycler,
          stateFlipper, toolbar);
    }
    // getResourceName turns the failing id into its full resource name. An id the resources do not
    // know throws there instead of reaching this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
