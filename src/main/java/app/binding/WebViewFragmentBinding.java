/*
 * Collects the views of the main web view screen under a CoordinatorLayout root: app bar, toolbar,
 * search row and search view, back and scanner images, swipe-refresh container, a flipper, the web
 * view, and five included layouts wrapped in their own bindings. bind walks fourteen lookups in a
 * fixed order. Plain children are only checked for null, while each included layout is first found
 * as a View and then passed to its binding's bind. A missing outer view stops the walk and is
 * named in a NullPointerException; a failure inside an included binding propagates from that
 * nested call instead.
 */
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

public final class WebViewFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutWebView;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView barcodeScannerImage;

  @NonNull
  public final LinearLayout layoutSearch;

  /**
   * Nested binding built from the view with id loadingView; it is a different class from the
   * LogoLoaderBinding that VideoBinding uses.
   */
  @NonNull
  public final LogoLoaderBinding2 loadingView;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutMain;

  @NonNull
  public final Toolbar toolbarSimple;

  /**
   * The field is named errorView, but bind looks it up under R.id.viewError; the same name shift
   * applies to maintenanceView and noInternetView.
   */
  @NonNull
  public final ErrorBinding errorView;

  @NonNull
  public final ViewFlipper viewFlipperWebViewFragment;

  /**
   * Built by MaintenanceBinding.bind, so the included view must be a ConstraintLayout with all
   * five maintenance children, or binding this whole screen fails.
   */
  @NonNull
  public final MaintenanceBinding maintenanceView;

  @NonNull
  public final NoInternetBinding noInternetView;

  @NonNull
  public final CheckoutPopupBinding viewPanelCartCheckout;

  @NonNull
  public final ScrollWebView webViewMain;

  private WebViewFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayoutWebView, @NonNull ImageView imageViewBack,
      @NonNull ImageView barcodeScannerImage, @NonNull LinearLayout layoutSearch,
      @NonNull LogoLoaderBinding2 loadingView, @NonNull CustomSearchView searchView,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutMain, @NonNull Toolbar toolbarSimple,
      @NonNull ErrorBinding errorView, @NonNull ViewFlipper viewFlipperWebViewFragment,
      @NonNull MaintenanceBinding maintenanceView, @NonNull NoInternetBinding noInternetView,
      @NonNull CheckoutPopupBinding viewPanelCartCheckout, @NonNull ScrollWebView webViewMain) {
    this.rootView = rootView;
    this.appBarLayoutWebView = appBarLayoutWebView;
    this.imageViewBack = imageViewBack;
    this.barcodeScannerImage = barcodeScannerImage;
    this.layoutSearch = layoutSearch;
    this.loadingView = loadingView;
    this.searchView = searchView;
    this.swipeRefreshLayoutMain = swipeRefreshLayoutMain;
    this.toolbarSimple = toolbarSimple;
    this.errorView = errorView;
    this.viewFlipperWebViewFragment = viewFlipperWebViewFragment;
    this.maintenanceView = maintenanceView;
    this.noInternetView = noInternetView;
    this.viewPanelCartCheckout = viewPanelCartCheckout;
    this.webViewMain = webViewMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewFragmentBinding bind(@NonNull View rootView) {
    // Tracks the outer id being looked up. Nested bind calls do not update it, so the message
    // after the block only ever names one of this screen's own fourteen ids.
    int id;
    missingId: {
      id = R.id.appBarLayoutWebView;
      AppBarLayout appBarLayoutWebView = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayoutWebView == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewBarcodeScanner;
      ImageView barcodeScannerImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerImage == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs immediately, so a problem inside the loading view is thrown before
      // searchView and the later views are checked. A missing child there aborts binding even if
      // every outer view exists.
      LogoLoaderBinding2 binding_loadingView = LogoLoaderBinding2.bind(loadingView);

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutMain;
      SwipeRefreshLayout swipeRefreshLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutMain == null) {
        break missingId;
      }

      id = R.id.toolbarSimple;
      Toolbar toolbarSimple = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSimple == null) {
        break missingId;
      }

      id = R.id.viewError;
      View viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }
      ErrorBinding binding_viewError = ErrorBinding.bind(viewError);

      id = R.id.viewFlipperWebViewFragment;
      ViewFlipper viewFlipperWebViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperWebViewFragment == null) {
        break missingId;
      }

      id = R.id.viewMaintenance;
      View viewMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (viewMaintenance == null) {
        break missingId;
      }
      // Here MaintenanceBinding.bind checks its button, image and three text views. If its helper
      // text is missing, the exception names textViewHelper, not viewMaintenance.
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

      // Checked last, after every included layout has been bound.
      id = R.id.webViewMain;
      ScrollWebView webViewMain = ViewBindings.findChildViewById(rootView, id);
      if (webViewMain == null) {
        break missingId;
      }

      // The root cast comes after all fourteen lookups and five nested binds, so a wrong root type
      // is reported only when every child is valid.
      return new WebViewFragmentBinding((CoordinatorLayout) rootView, appBarLayoutWebView, imageViewBack, barcodeScannerImage, layoutSearch, binding_loadingView, searchView, swipeRefreshLayoutMain, toolbarSimple, binding_viewError, viewFlipperWebViewFragment, binding_viewMaintenance, binding_viewNoInternet, binding_viewPanelCartCheckout, webViewMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
