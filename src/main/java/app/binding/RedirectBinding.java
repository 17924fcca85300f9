/*
 * Binds a screen in a CoordinatorLayout that shows a WebView below an app bar and toolbar, with a
 * loading view that is itself a separate layout. bind resolves the app bar, then the loading view,
 * which it wraps in a nested SliderLoadingBinding, then the toolbar and the WebView. Any absent id
 * ends in a NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.ixvaza.app.R;

public final class RedirectBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A nested binding rather than a View, so callers reach the loading layout's own children
   * through it.
   */
  @NonNull
  public final SliderLoadingBinding loadingView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private RedirectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull SliderLoadingBinding loadingView,
      @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.loadingView = loadingView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedirectBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.appBarLayoutRedirect;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Typed as a plain View because it is handed straight to SliderLoadingBinding.bind. That
      // call builds the nested binding before the toolbar and WebView are looked up.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      SliderLoadingBinding binding_loadingView = SliderLoadingBinding.bind(loadingView);

      id = R.id.toolbarRedirect;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webViewRedirect;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new RedirectBinding((CoordinatorLayout) rootView, appBarLayout, binding_loadingView,
          toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
