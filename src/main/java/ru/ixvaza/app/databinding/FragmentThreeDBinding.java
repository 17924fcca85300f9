/*
 * bind finds the loading view, toolbar, gesture view and pager under the root, in that order, and
 * keeps them, or throws naming the first one missing. getRoot returns the FrameLayout root.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;

import ru.ixvaza.app.R;

/**
 * Binding of layout/fragment_three_d: the 3D viewer's frame pager, the view that takes the drags,
 * its loading view and toolbar.
 */
public final class FragmentThreeDBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, not a separate child, so it needs no lookup and cannot be
   * missing.
   */
  @NonNull
  public final FrameLayout frameLayoutContainer;

  @NonNull
  public final ProgressBar loadingView3DSlider;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View viewGestureHelper;

  @NonNull
  public final ViewPager2 viewPager3DSlider;

  /**
   * There is no parameter for frameLayoutContainer; the constructor reuses rootView for it.
   */
  private FragmentThreeDBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingView3DSlider,
      @NonNull MaterialToolbar toolbar, @NonNull View viewGestureHelper,
      @NonNull ViewPager2 viewPager3DSlider) {
    this.rootView = rootView;
    this.frameLayoutContainer = rootView;
    this.loadingView3DSlider = loadingView3DSlider;
    this.toolbar = toolbar;
    this.viewGestureHelper = viewGestureHelper;
    this.viewPager3DSlider = viewPager3DSlider;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThreeDBinding bind(@NonNull View rootView) {
    // id is moved to each view before its lookup, so the throw names the first null one; for
    // example, a missing toolbar leaves id at R.id.toolbar.
    int id = R.id.loadingView3DSlider;
    ProgressBar loadingView3DSlider = ViewBindings.findChildViewById(rootView, id);
    if (loadingView3DSlider != null) {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar != null) {
        id = R.id.viewGestureHelper;
        // Declared as a plain View, so whatever view sits under R.id.viewGestureHelper is
        // accepted.
        View viewGestureHelper = ViewBindings.findChildViewById(rootView, id);
        if (viewGestureHelper != null) {
          id = R.id.viewPager3DSlider;
          ViewPager2 viewPager3DSlider = ViewBindings.findChildViewById(rootView, id);
          if (viewPager3DSlider != null) {
            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new FragmentThreeDBinding((FrameLayout) rootView, loadingView3DSlider, toolbar,
                viewGestureHelper, viewPager3DSlider);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
