/*
 * Binds a city-selection screen whose root is a CoordinatorLayout to typed fields. bind looks up
 * eleven required children one by one and casts the root once for the coordinatorLayout field. It
 * then hands all twelve views, plus the root again, to the private constructor. The first child
 * not found stops the process with a NullPointerException that names its id. The fields are final
 * and set once per bind call.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomSearchView;
import ru.ixvaza.app.presentation.views.EmptyRecyclerView;
import ru.ixvaza.app.presentation.views.EmptyView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class CitySelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the same object as rootView. bind assigns the cast root here, so this field and getRoot
   * return one view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Bound from R.id.emptyViewCities. Several fields here differ in name from their layout ids, so
   * trace a field through bind before renaming either side.
   */
  @NonNull
  public final EmptyView cityEmptyView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final LinearLayout defaultCityLayout;

  @NonNull
  public final NestedScrollView mainScrollView;

  @NonNull
  public final EmptyRecyclerView recyclerViewCities;

  @NonNull
  public final CustomSearchView searchViewQuery;

  @NonNull
  public final StateViewFlipper stateViewFlipper;

  @NonNull
  public final TextView textViewCurrentLocation;

  @NonNull
  public final TextView textViewHelperText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so only bind calls it. bind passes the root twice, once as rootView and once as
   * coordinatorLayout.
   */
  private CitySelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EmptyView cityEmptyView, @NonNull ImageView checkImage,
      @NonNull LinearLayout defaultCityLayout, @NonNull NestedScrollView mainScrollView,
      @NonNull EmptyRecyclerView recyclerViewCities, @NonNull CustomSearchView searchViewQuery,
      @NonNull StateViewFlipper stateViewFlipper, @NonNull TextView textViewCurrentLocation,
      @NonNull TextView textViewHelperText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.cityEmptyView = cityEmptyView;
    this.checkImage = checkImage;
    this.defaultCityLayout = defaultCityLayout;
    this.mainScrollView = mainScrollView;
    this.recyclerViewCities = recyclerViewCities;
    this.searchViewQuery = searchViewQuery;
    this.stateViewFlipper = stateViewFlipper;
    this.textViewCurrentLocation = textViewCurrentLocation;
    this.textViewHelperText = textViewHelperText;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitySelectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The lookups run in this fixed order. Only the first child that comes back null is reported,
    // because the break skips every later lookup.
    missingId: {
      // The layout id is spelled appbarLayout while the field is appBarLayout, so the XML id and
      // this reference must be changed together.
      id = R.id.appbarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, so id is not reassigned. A root of another type
      // fails here with ClassCastException before the remaining children are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.emptyViewCities;
      EmptyView cityEmptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
      if (cityEmptyView == null) {
        break missingId;
      }

      id = R.id.imageViewCheck;
      ImageView checkImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.layoutDefaultCity;
      LinearLayout defaultCityLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (defaultCityLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewMain;
      NestedScrollView mainScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerViewCities;
      EmptyRecyclerView recyclerViewCities = (EmptyRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCities == null) {
        break missingId;
      }

      id = R.id.searchViewQuery;
      CustomSearchView searchViewQuery = (CustomSearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchViewQuery == null) {
        break missingId;
      }

      id = R.id.stateViewFlipper;
      StateViewFlipper stateViewFlipper = (StateViewFlipper) ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipper == null) {
        break missingId;
      }

      id = R.id.textViewCurrentLocation;
      TextView textViewCurrentLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentLocation == null) {
        break missingId;
      }

      id = R.id.textViewHelperText;
      TextView textViewHelperText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewHelperText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast repeats the one that already succeeded for coordinatorLayout, so it cannot fail
      // at this point.
      return new CitySelectionBinding((CoordinatorLayout) rootView, appBarLayout, coordinatorLayout,
          cityEmptyView, checkImage, defaultCityLayout, mainScrollView, recyclerViewCities,
          searchViewQuery, stateViewFlipper, textViewCurrentLocation, textViewHelperText, toolbar);
    }
    // Reached only through a break, with id holding the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
