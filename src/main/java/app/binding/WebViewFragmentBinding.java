package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomSearchView;
import ru.ixvaza.app.presentation.webview.ScrollWebView;

/**
 * Binds the web view screen, including five nested layouts, each wrapped in its own binding.
 */
public final class WebViewFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView barcodeScannerImage;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final LogoLoaderBinding2 loadingView;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ErrorBinding errorView;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final MaintenanceBinding maintenanceView;

  @NonNull
  public final NoInternetBinding noInternetView;

  @NonNull
  public final CheckoutPopupBinding cartCheckoutView;

  @NonNull
  public final ScrollWebView webView;

  private WebViewFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backImage,
      @NonNull ImageView barcodeScannerImage, @NonNull LinearLayout searchLayout,
      @NonNull LogoLoaderBinding2 loadingView, @NonNull CustomSearchView searchView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar,
      @NonNull ErrorBinding errorView, @NonNull ViewFlipper viewFlipper,
      @NonNull MaintenanceBinding maintenanceView, @NonNull NoInternetBinding noInternetView,
      @NonNull CheckoutPopupBinding cartCheckoutView, @NonNull ScrollWebView webView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backImage = backImage;
    this.barcodeScannerImage = barcodeScannerImage;
    this.searchLayout = searchLayout;
    this.loadingView = loadingView;
    this.searchView = searchView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.errorView = errorView;
    this.viewFlipper = viewFlipper;
    this.maintenanceView = maintenanceView;
    this.noInternetView = noInternetView;
    this.cartCheckoutView = cartCheckoutView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayoutWebView;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.imageViewBarcodeScanner;
      ImageView barcodeScannerImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerImage == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // For included layouts, the container is found by ID first and then handed to that layout's
      // own bind.
      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // A view missing inside the included layout makes LogoLoaderBinding.bind throw its own
      // exception, which names an ID inside that layout, not this one.
      LogoLoaderBinding2 binding_loadingView = LogoLoaderBinding2.bind(loadingView);

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutMain;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbarSimple;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewError;
      View viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }
      // The same holds for the error, maintenance, no-internet and checkout panels below: each
      // nested bind checks its own children.
      ErrorBinding binding_viewError = ErrorBinding.bind(viewError);

      id = R.id.viewFlipperWebViewFragment;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.viewMaintenance;
      View viewMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (viewMaintenance == null) {
        break missingId;
      }
      // MaintenanceBinding.bind requires all five of its children and casts this view to
      // ConstraintLayout.
      MaintenanceBinding binding_viewMaintenance = MaintenanceBinding.bind(viewMaintenance);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      NoInternetBinding binding_viewNoInternet = NoInternetBinding.bind(viewNoInternet);

      id = R.id.viewPanelCartCheckout;
      View viewPanelCartCheckout = ViewBindings.findChildViewById(rootView, id);
      if (viewPanelCartCheckout == null) {
        break missingId;
      }
      CheckoutPopupBinding binding_viewPanelCartCheckout = CheckoutPopupBinding.bind(viewPanelCartCheckout);

      id = R.id.webViewMain;
      ScrollWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; the cast runs only after all fourteen children and
      // the nested bindings succeed.
      return new WebViewFragmentBinding((CoordinatorLayout) rootView, appBarLayout, backImage, barcodeScannerImage, searchLayout, binding_loadingView, searchView, swipeRefresh, toolbar, binding_viewError, viewFlipper, binding_viewMaintenance, binding_viewNoInternet, binding_viewPanelCartCheckout, webView);
    }
    // Only IDs looked up directly here reach this message; failures inside nested bindings throw
    // from their own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
