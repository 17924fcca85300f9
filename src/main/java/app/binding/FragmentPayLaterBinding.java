/*
 * Binds the pay-later screen: an app bar, toolbar, tabs, a ViewPager2 and a StateViewFlipper found
 * below a LinearLayout root. bind looks up the five children in order and throws
 * NullPointerException naming the first one missing. The root is reached both through getRoot and
 * through the public contentLayout field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

/**
 * Binding whose root LinearLayout also serves as contentLayout; both fields point to the same
 * view.
 */
public final class FragmentPayLaterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * The same object as rootView, so changing its children or layout changes the root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final StateViewFlipper stateFlipper;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so only bind creates an instance, after all five lookups have succeeded.
   */
  private FragmentPayLaterBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout contentLayout, @NonNull StateViewFlipper stateFlipper,
      @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.stateFlipper = stateFlipper;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayLaterBinding bind(@NonNull View rootView) {
    int id;
    // Five views are searched below the root; the root itself needs no lookup.
    missingId: {
      // findChildViewById scans only the root's descendants, so the root itself has to come in by
      // cast rather than by lookup.
      id = R.id.appBarPayLater;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // contentLayout is the root cast, not a child lookup, so it can never be reported missing
      // and never changes id.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // StateViewFlipper is a class from this app; the result is only checked for null.
      id = R.id.stateViewFlipperPayLater;
      // A view with this id but another class fails with ClassCastException at the assignment,
      // before the null check.
      StateViewFlipper stateFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stateFlipper == null) {
        break missingId;
      }

      id = R.id.tabLayoutPayLater;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbarPayLater;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPagerPayLater;
      // ViewPager2 is found like any other child; the binding attaches no adapter and does not
      // link it with tabLayout.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView and contentLayout are the same object, passed twice.
      return new FragmentPayLaterBinding((LinearLayout) rootView, appBar, contentLayout, stateFlipper,
          tabLayout, toolbar, viewPager);
    }
    // id still holds the last looked-up ID, since the contentLayout step does not assign it.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the tab layout is absent, id is R.id.tabLayoutPayLater at the break, and the
    // message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
