/*
 * Binds the shops screen layout: an app bar, toolbar, tab layout, view pager and a
 * StateViewFlipper under a LinearLayout root. bind finds each child by id in a fixed order and, at
 * the first one that is absent, throws an exception naming that id. The root is cast to
 * LinearLayout and stored both as the root and as the container field, so the two always refer to
 * one view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class ShopsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  /**
   * Same object as rootView; it is not looked up by id.
   */
  public final LinearLayout container;

  public final StateViewFlipper stateViewFlipper;

  public final TabLayout tabLayout;

  public final MaterialToolbar toolbar;

  public final ViewPager2 viewPager;

  private ShopsBinding(LinearLayout rootView, AppBarLayout appBar, LinearLayout container,
      StateViewFlipper stateViewFlipper, TabLayout tabLayout, MaterialToolbar toolbar,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.stateViewFlipper = stateViewFlipper;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShopsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appBarShops;
      // appBar is looked up before the root cast. A missing app bar therefore reports its id even
      // when the root is not a LinearLayout.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by a cast. A root of
      // another type throws ClassCastException here, after the app bar lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.stateViewFlipperShops;
      StateViewFlipper stateViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipper == null) {
        break missingId;
      }

      id = R.id.tabLayoutShops;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbarShops;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPagerShops;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. rootView is cast again for the root field,
      // giving the same object as container.
      return new ShopsBinding((LinearLayout) rootView, appBar, container, stateViewFlipper,
          tabLayout, toolbar, viewPager);
    }
    // Reached only through a break. id holds the first id in lookup order whose view was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
