/*
 * Binds a video player screen: a CoordinatorLayout root holding an app bar, a Lottie loading
 * animation, a toolbar, an overlap view and a YouTubePlayerView. bind looks these up by id in a
 * fixed order and returns a binding only if all are found. Otherwise it throws a
 * NullPointerException naming the first missing id. The root also appears a second time as the
 * coordinatorLayout field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ru.ixvaza.app.R;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This is the same object as rootView and getRoot, not a nested layout, because bind fills it by
   * casting the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Typed as a plain View, so any widget type with this id is accepted.
   */
  @NonNull
  public final View playerOverlap;

  @NonNull
  public final YouTubePlayerView youTubePlayerView;

  /**
   * Private, so only bind builds instances, and only after all five child lookups succeed.
   */
  private VideoPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LottieAnimationView loadingView, @NonNull MaterialToolbar toolbar,
      @NonNull View playerOverlap, @NonNull YouTubePlayerView youTubePlayerView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingView = loadingView;
    this.toolbar = toolbar;
    this.playerOverlap = playerOverlap;
    this.youTubePlayerView = youTubePlayerView;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order is app bar, loading view, toolbar, overlap, then player. If, say, both the
    // toolbar and the player are missing, only the toolbar id is reported.
    missingId: {
      id = R.id.appBarLayoutVideoPlayer;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The cast runs only after the app bar is found. A root that is not a CoordinatorLayout
      // therefore gets a missing-view error if the app bar is absent, and a ClassCastException
      // otherwise.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.toolbarVideoPlayer;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPlayerOverlap;
      View playerOverlap = ViewBindings.findChildViewById(rootView, id);
      if (playerOverlap == null) {
        break missingId;
      }

      id = R.id.youtubePlayerView;
      YouTubePlayerView youTubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youTubePlayerView == null) {
        break missingId;
      }

      // The root is passed twice: once as the private root and once as the public
      // coordinatorLayout field.
      return new VideoPlayerBinding((CoordinatorLayout) rootView, appBarLayout, coordinatorLayout,
          loadingView, toolbar, playerOverlap, youTubePlayerView);
    }
    // Runs only after a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
