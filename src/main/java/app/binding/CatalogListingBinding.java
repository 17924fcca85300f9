/*
 * Binds a catalog list screen whose root is a CoordinatorLayout. It exposes the app bar, the
 * toolbar, a search row (back button, search view and barcode button inside a LinearLayout), an
 * empty-state view, an EmptyRecyclerView and a StateViewFlipper. bind resolves the nine children
 * by id in the same order as the constructor parameters. It fails with a NullPointerException
 * naming the first absent id, and on success passes them to the private constructor. All fields
 * are final, so the binding does not change after construction.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomSearchView;
import ru.ixvaza.app.presentation.views.EmptyCatalogView;
import ru.ixvaza.app.presentation.views.EmptyRecyclerView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class CatalogListingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EmptyCatalogView emptyContainer;

  @NonNull
  public final EmptyRecyclerView emptyRecyclerViewListing;

  @NonNull
  public final ImageView barcodeScannerButton;

  @NonNull
  public final AppCompatImageView searchBackButton;

  @NonNull
  public final LinearLayout linearLayoutSearchView;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final StateViewFlipper stateViewFlipper;

  @NonNull
  public final MaterialToolbar toolbarCatalogListing;

  /**
   * Parameter and field names differ in three places: emptyRecyclerView fills
   * emptyRecyclerViewListing, searchLayout fills linearLayoutSearchView and toolbar fills
   * toolbarCatalogListing. Adding a parameter therefore means matching by position, not by name.
   */
  private CatalogListingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull EmptyCatalogView emptyContainer,
      @NonNull EmptyRecyclerView emptyRecyclerView, @NonNull ImageView barcodeScannerButton,
      @NonNull AppCompatImageView searchBackButton, @NonNull LinearLayout searchLayout,
      @NonNull CustomSearchView searchView, @NonNull StateViewFlipper stateViewFlipper,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.emptyContainer = emptyContainer;
    this.emptyRecyclerViewListing = emptyRecyclerView;
    this.barcodeScannerButton = barcodeScannerButton;
    this.searchBackButton = searchBackButton;
    this.linearLayoutSearchView = searchLayout;
    this.searchView = searchView;
    this.stateViewFlipper = stateViewFlipper;
    this.toolbarCatalogListing = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Nine lookups are each guarded the same way. The return inside the labeled block is the only
   * successful exit, and the code after the block runs only through a break.
   */
  @NonNull
  public static CatalogListingBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.appBarLayoutCatalog;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      EmptyCatalogView emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.emptyRecyclerViewListing;
      EmptyRecyclerView emptyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecyclerView == null) {
        break missingId;
      }

      // The barcode button is typed as a plain ImageView while the back button is an
      // AppCompatImageView. The local type must be the inflated view's class or a supertype, or
      // the assignment from the generic findChildViewById fails with ClassCastException.
      id = R.id.imageViewBarcodeScanner;
      ImageView barcodeScannerButton = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerButton == null) {
        break missingId;
      }

      id = R.id.imageViewSearchBack;
      AppCompatImageView searchBackButton = ViewBindings.findChildViewById(rootView, id);
      if (searchBackButton == null) {
        break missingId;
      }

      id = R.id.linearLayoutSearchView;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperCatalogListing;
      StateViewFlipper stateViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipper == null) {
        break missingId;
      }

      id = R.id.toolbarCatalogListing;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast to CoordinatorLayout comes last, so a wrong root type surfaces as
      // ClassCastException only after every child was found.
      return new CatalogListingBinding((CoordinatorLayout) rootView, appBarLayout, emptyContainer,
          emptyRecyclerView, barcodeScannerButton, searchBackButton, searchLayout, searchView,
          stateViewFlipper, toolbar);
    }
    // For example, if searchView is absent but the six earlier views exist, id is R.id.searchView
    // here and the message ends with a resource name of the form package:id/searchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
