/*
 * Binds a description screen: a CoordinatorLayout root holding an overlay ConstraintLayout, a
 * Lottie loading animation, a toolbar and a WebView. bind looks up the four children by ID in that
 * order and throws NullPointerException naming the first absent one. Otherwise it returns an
 * instance whose getRoot yields the given root.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class DescriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout descriptionOverlap;

  @NonNull
  public final LottieAnimationView logoLoader;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webView;

  private DescriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout descriptionOverlap, @NonNull LottieAnimationView logoLoader,
      @NonNull MaterialToolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.descriptionOverlap = descriptionOverlap;
    this.logoLoader = logoLoader;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path can report which ID was missing.
    int id;
    missingId: {
      id = R.id.descriptionOverlapLayout;
      ConstraintLayout descriptionOverlap = ViewBindings.findChildViewById(rootView, id);
      if (descriptionOverlap == null) {
        break missingId;
      }

      id = R.id.logoLoader;
      LottieAnimationView logoLoader = ViewBindings.findChildViewById(rootView, id);
      if (logoLoader == null) {
        break missingId;
      }

      // The field is called toolbar but the layout ID is toolbarDescription; the layout has to
      // keep this ID for binding to succeed.
      id = R.id.toolbarDescription;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webViewDescription;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only here, after all four views exist; a root that is not a
      // CoordinatorLayout throws ClassCastException at this point.
      return new DescriptionBinding((CoordinatorLayout) rootView, descriptionOverlap, logoLoader,
          toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
