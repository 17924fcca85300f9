/*
 * Holds typed references to the views of a catalog screen layout whose root is a
 * CoordinatorLayout. The static bind method looks up six required children by resource id in a
 * fixed order and passes them to the private constructor. The resulting object only exposes those
 * references and the root. If any lookup fails, bind stops at that id and throws, so no partly
 * filled binding is ever returned.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomSearchView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class CatalogLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutMain;

  @NonNull
  public final ImageView imageViewBarcodeScanner;

  @NonNull
  public final NestedScrollView nestedScrollViewCatalogRoot;

  @NonNull
  public final RecyclerView recyclerViewCatalogTiles;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final StateViewFlipper stateViewFlipperCatalogRoot;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument.
   */
  private CatalogLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayoutMain, @NonNull ImageView imageViewBarcodeScanner,
      @NonNull NestedScrollView nestedScrollViewCatalogRoot,
      @NonNull RecyclerView recyclerViewCatalogTiles, @NonNull CustomSearchView searchView,
      @NonNull StateViewFlipper stateViewFlipperCatalogRoot) {
    this.rootView = rootView;
    this.appBarLayoutMain = appBarLayoutMain;
    this.imageViewBarcodeScanner = imageViewBarcodeScanner;
    this.nestedScrollViewCatalogRoot = nestedScrollViewCatalogRoot;
    this.recyclerViewCatalogTiles = recyclerViewCatalogTiles;
    this.searchView = searchView;
    this.stateViewFlipperCatalogRoot = stateViewFlipperCatalogRoot;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // not found.
    int id;
    // Labeled block: a null lookup breaks out of it, which skips the return below and falls
    // through to the error path. That path is therefore reached only on failure.
    missingId: {
      id = R.id.appBarLayoutMain;
      AppBarLayout appBarLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayoutMain == null) {
        break missingId;
      }

      id = R.id.imageViewBarcodeScanner;
      ImageView imageViewBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBarcodeScanner == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewCatalogRoot;
      NestedScrollView nestedScrollViewCatalogRoot = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewCatalogRoot == null) {
        break missingId;
      }

      id = R.id.recyclerViewCatalogTiles;
      RecyclerView recyclerViewCatalogTiles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCatalogTiles == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperCatalogRoot;
      StateViewFlipper stateViewFlipperCatalogRoot = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipperCatalogRoot == null) {
        break missingId;
      }

      // The cast requires the bound view to be a CoordinatorLayout or a subclass; any other root
      // type throws ClassCastException here.
      return new CatalogLayoutBinding((CoordinatorLayout) rootView, appBarLayoutMain,
          imageViewBarcodeScanner, nestedScrollViewCatalogRoot, recyclerViewCatalogTiles, searchView,
          stateViewFlipperCatalogRoot);
    }
    // Converts the numeric id to its full resource name, e.g. package:id/searchView when the
    // search view lookup failed. Only the first missing view in lookup order is named; later ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
