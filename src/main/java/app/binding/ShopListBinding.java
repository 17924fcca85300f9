/*
 * Binds the shop list screen, whose root must be a CoordinatorLayout. bind fetches the app bar, an
 * included empty view, the list, the search view and a ViewFlipper by id, in that order. The
 * included empty view goes to EmptyViewBinding.bind and is kept as a nested binding rather than a
 * raw view. Any absent child ends bind with a NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomSearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShopListBinding implements ViewBinding {
  private final CoordinatorLayout root;

  public final AppBarLayout appBar;

  /**
   * Nested binding, not a view; its children are reached through this object.
   */
  public final EmptyViewBinding emptyView;

  public final RecyclerView recyclerView;

  public final CustomSearchView searchViewShops;

  public final ViewFlipper viewFlipper;

  private ShopListBinding(CoordinatorLayout root, AppBarLayout appBar, EmptyViewBinding emptyView,
      RecyclerView recyclerView, CustomSearchView searchViewShops, ViewFlipper viewFlipper) {
    this.root = root;
    this.appBar = appBar;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.searchViewShops = searchViewShops;
    this.viewFlipper = viewFlipper;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  public static ShopListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayoutShopList;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.emptyViewShopsList;
      View emptyViewShopsList = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewShopsList == null) {
        break missingId;
      }
      // EmptyViewBinding.bind runs before the remaining lookups. A missing child inside the
      // include throws from there and is reported ahead of a missing recyclerViewShops or any
      // later view.
      EmptyViewBinding binding_emptyViewShopsList = EmptyViewBinding.bind(emptyViewShopsList);

      id = R.id.recyclerViewShops;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchViewShops;
      CustomSearchView searchViewShops = ViewBindings.findChildViewById(rootView, id);
      if (searchViewShops == null) {
        break missingId;
      }

      id = R.id.viewFlipperShopList;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes last, after every lookup has passed.
      return new ShopListBinding((CoordinatorLayout) rootView, appBar, binding_emptyViewShopsList,
          recyclerView, searchViewShops, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
