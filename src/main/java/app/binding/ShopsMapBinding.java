/*
 * Binds a shop map screen under a CoordinatorLayout root: a nested shop-details sheet, a
 * nearest-shop button, a clickable background view, a location button, a filter wrapper, a Yandex
 * MapKit MapView and a filter list. bind resolves these children by ID in field order. The sheet
 * is first found as a plain View and then passed to ShopDetailsBinding.bind, which resolves its
 * children. A missing view here ends in a NullPointerException naming the ID, and the container
 * field is the root itself.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.mapkit.mapview.MapView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class ShopsMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding rather than a view; its root is the view with ID bottomSheetShop.
   */
  @NonNull
  public final ShopDetailsBinding bottomSheetShop;

  @NonNull
  public final StatefulMaterialButton nearestShopButton;

  @NonNull
  public final View clickableBackgroundView;

  /**
   * The same object as the root, held in a separate field for callers that address it as the
   * container.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final FloatingActionButton fabUserLocation;

  @NonNull
  public final LinearLayout frameLayoutFiltersWrapper;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView shopsFilterRecycler;

  private ShopsMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ShopDetailsBinding bottomSheetShop, @NonNull StatefulMaterialButton nearestShopButton,
      @NonNull View clickableBackgroundView, @NonNull CoordinatorLayout container,
      @NonNull FloatingActionButton fabUserLocation, @NonNull LinearLayout frameLayoutFiltersWrapper,
      @NonNull MapView mapView, @NonNull RecyclerView shopsFilterRecycler) {
    this.rootView = rootView;
    this.bottomSheetShop = bottomSheetShop;
    this.nearestShopButton = nearestShopButton;
    this.clickableBackgroundView = clickableBackgroundView;
    this.container = container;
    this.fabUserLocation = fabUserLocation;
    this.frameLayoutFiltersWrapper = frameLayoutFiltersWrapper;
    this.mapView = mapView;
    this.shopsFilterRecycler = shopsFilterRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopsMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSheetShop;
      // Only the presence of the sheet's root is checked here; its inner children are left to
      // ShopDetailsBinding.bind on the following line.
      View bottomSheetShop = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetShop == null) {
        break missingId;
      }
      // Runs before the remaining lookups of this method, so anything it throws propagates before
      // the button, the map and the other views are checked.
      ShopDetailsBinding binding_bottomSheetShop = ShopDetailsBinding.bind(bottomSheetShop);

      id = R.id.buttonNearestShop;
      StatefulMaterialButton nearestShopButton = ViewBindings.findChildViewById(rootView, id);
      if (nearestShopButton == null) {
        break missingId;
      }

      id = R.id.clickableBackgroundView;
      View clickableBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackgroundView == null) {
        break missingId;
      }

      // The cast happens mid-sequence, so a root of another type throws ClassCastException here,
      // before the location button and the map are looked up.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.fabUserLocation;
      FloatingActionButton fabUserLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabUserLocation == null) {
        break missingId;
      }

      // Has to be a LinearLayout in the layout; a view of another class under this ID throws
      // ClassCastException at this assignment.
      id = R.id.frameLayoutFiltersWrapper;
      LinearLayout frameLayoutFiltersWrapper = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutFiltersWrapper == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.recyclerViewShopsFilter;
      RecyclerView shopsFilterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shopsFilterRecycler == null) {
        break missingId;
      }

      return new ShopsMapBinding((CoordinatorLayout) rootView, binding_bottomSheetShop,
          nearestShopButton, clickableBackgroundView, container, fabUserLocation, frameLayoutFiltersWrapper,
          mapView, shopsFilterRecycler);
    }
    // Reached only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
