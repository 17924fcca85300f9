package cardmore

import android.Manifest
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import launcher.StartLauncher
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.barcodescanner.BarCodeScannerFragment
import ru.ixvaza.app.presentation.gallery.single.PhotoViewerFragment
import ru.ixvaza.app.presentation.gallery.single.PhotoViewerViewModel
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.webview.WebViewFragment
import standin.BackendStandIn
import testing.hasText
import testing.idleUntil
import testing.openDashboard
import testing.screenFragment
import testing.signIn
import testing.views

/**
 * The dashboard's scan button opens the barcode scanner; a code seen by the camera (its stand-in) is looked up at the backend stand-in.
 * Also the single photo screen, which an image link on one of the site's pages in the web view opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BarcodeScannerTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aScannedEanOpensTheCardOfItsProduct() {
        val activity = scanner()
        CameraStandIn.show(scannerView(activity), "4601234567893")
        // Waits until the product card fragment has a view that contains the product's name.
        idleUntil { screenFragment<ProductCardFragment>(activity)?.view?.let { hasText(it, "Смартфон Лира 6") } == true }

        // Navigation must have moved from the scanner to the product card.
        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun anUnknownCodeShowsThatNoProductWasFound() {
        val activity = scanner()
        CameraStandIn.show(scannerView(activity), "4600000000000")
        // the notice is a snackbar, gone again a few seconds later
        var shown = false
        // shown keeps the result of the last check for the assertion below.
        idleUntil { hasText(activity.window.decorView, "Товар по этому коду не найден").also { shown = it } }

        assertTrue(shown)
        // No navigation happens, so the scanner stays the current destination.
        assertEquals(R.id.barCodeScannerFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun anImageLinkOnAPageOpensTheSinglePhotoScreenWhoseBackReturnsToThePage() {
        signIn(backend, "79035550427")
        StartLauncher.pointEndpointsAt(backend.url)
        testing.useTheSitesCartAndProfile()
        val activity = openDashboard()
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment }
        // Switches to the cart tab, which the next wait expects to show a WebViewFragment.
        testing.tapBarItem(activity, R.id.cartItem)
        idleUntil { screenFragment<WebViewFragment>(activity)?.view != null }
        // This is the web view of the cart screen, whose client decides what a followed link does.
        val page = screenFragment<WebViewFragment>(activity)!!.requireView().requireViewById<WebView>(R.id.webViewMain)
        // a photo on the site's own pages (Endpoints.urlPattern; the stand-in's address is none of them)
        val photo = "https://www.store-test.example/upload/photo/lira6.jpg"

        // Calls the client directly, as following the link would. Its return value is not checked,
        // only the navigation it causes.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request(photo))
        idleUntil { screenFragment<PhotoViewerFragment>(activity)?.view != null }

        assertEquals(R.id.photoViewerFragment, activity.navController.currentDestination?.id)
        val viewer = screenFragment<PhotoViewerFragment>(activity)!!
        // With the same owner and factory, ViewModelProvider returns the viewer's existing view
        // model, whose imageUrl must hold the photo link unchanged.
        assertEquals(photo, ViewModelProvider(viewer, viewer.viewModelFactory)[PhotoViewerViewModel::class.java].imageUrl.value)
        // Clicks the first ImageButton among the toolbar's views.
        views(viewer.requireView().requireViewById(R.id.toolbar)).first { it is ImageButton }.performClick()
        // Going back must land on the web view destination again.
        idleUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }
    }

    /** A link the user follows on the page, as the web view hands it to its client. */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        // These flags describe a main-frame load that is not a redirect and has a user gesture, as
        // a tapped link would.
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** Signed in, the dashboard's scan button, with the camera permission granted. */
    private fun scanner(): MainActivity {
        signIn(backend, "79035550424")
        // The permission is granted before the scanner opens, so the camera is available to it
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        // Waits for both the dashboard destination and the scan button's view before clicking it.
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment && activity.findViewById<View>(R.id.imageViewBarcodeScanner) != null }
        activity.requireViewById<View>(R.id.imageViewBarcodeScanner).performClick()
        idleUntil { screenFragment<BarCodeScannerFragment>(activity)?.view != null }
        // The scanner must be the current destination before a code is shown to it.
        assertEquals(R.id.barCodeScannerFragment, activity.navController.currentDestination?.id)
        return activity
    }

    /**
     * Needs the scanner fragment to be shown already; otherwise the !! throws.
     */
    private fun scannerView(activity: MainActivity): DecoratedBarcodeView =
        screenFragment<BarCodeScannerFragment>(activity)!!.requireView().requireViewById(R.id.barcodeScanner)
}
