/*
 * Binds a CoordinatorLayout-rooted layout that holds an app bar, a toolbar, a Lottie animation
 * view, a ViewPager2 and a plain helper View. bind resolves those five children by ID and reuses
 * the root as the coordinator field without a lookup. It throws a NullPointerException naming the
 * first missing ID. The fields cannot be reassigned after construction, and getRoot and
 * coordinator return the same object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.ixvaza.app.R;

public final class ThreeDViewerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Not a separate child: bind assigns the cast root here, so this field and getRoot refer to one
   * view.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View gestureHelper;

  /**
   * The parameter order differs from the field declaration order, with gestureHelper before
   * viewPager; bind passes its arguments in this parameter order.
   */
  private ThreeDViewerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout coordinator,
      @NonNull LottieAnimationView loadingView, @NonNull MaterialToolbar toolbar,
      @NonNull View gestureHelper, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.loadingView = loadingView;
    this.toolbar = toolbar;
    this.gestureHelper = gestureHelper;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeDViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayoutThreeDViewer;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Cast with no null check because the root came from the caller; a root that is not a
      // CoordinatorLayout throws ClassCastException here, after the app bar was found but before
      // the later lookups.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.loadingView3DSlider;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.toolbarThreeDViewer;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewGestureHelper;
      View gestureHelper = ViewBindings.findChildViewById(rootView, id);
      if (gestureHelper == null) {
        break missingId;
      }

      id = R.id.viewPager3DSlider;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ThreeDViewerBinding((CoordinatorLayout) rootView, appBar, coordinator, loadingView,
          toolbar, gestureHelper, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
