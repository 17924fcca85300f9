/*
 * Opens the cart and profile web screens from MainActivity's bottom bar for a signed-in user, and
 * checks the loaded address and headers through Robolectric's web view shadow. Link handling is
 * tested by handing a built request straight to the web view's client and then reading the
 * navigation command held by the screen's WebViewViewModel. signedInOnTheDashboard fixes the order
 * of setup. openFromTheBar and webViewModelOf both reach the screen through the nav host's primary
 * navigation fragment.
 */
package webview

import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.lifecycle.ViewModelProvider
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import navigation.NavigationCommand
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.webview.ScrollWebView
import ru.ixvaza.app.presentation.webview.WebViewFragment
import ru.ixvaza.app.presentation.webview.WebViewViewModel
import standin.BackendStandIn
import testing.idle
import testing.openDashboard
import testing.signIn

/** The web view screen that the bottom bar's cart and profile items open, in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebViewScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test runs against a fresh backend, which
     * stopBackend stops afterwards.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theBarsCartAndProfileItemsLoadTheSitesPagesWithTheSignedInUsersHeaders() {
        val activity = signedInOnTheDashboard()

        val cart = openFromTheBar(activity, R.id.cartItem)
        // The loaded address is this test's backend url with mobileapp/cart/ appended, so the page
        // is requested from the backend the test started.
        assertEquals(backend.url + "mobileapp/cart/", shadowOf(cart).lastLoadedUrl)
        assertEquals("android", shadowOf(cart).lastAdditionalHttpHeaders["TP-MOBILE-APP"])
        // TP-AUTH only has to be non-empty; its value comes from the session that signIn created.
        assertFalse(shadowOf(cart).lastAdditionalHttpHeaders["TP-AUTH"].isNullOrEmpty())

        // The profile item is tapped in the same activity after the cart, so the bar switches
        // screens within one activity.
        val profile = openFromTheBar(activity, R.id.profileItem)
        assertEquals(backend.url + "mobileapp/profile/", shadowOf(profile).lastLoadedUrl)
    }

    @Test
    fun anIntentLinkOnAPageOpensItsFallbackPageWhenItsAppIsNotInstalled() {
        val activity = signedInOnTheDashboard()
        val cart = openFromTheBar(activity, R.id.cartItem)
        // The package named in the link is not installed in Robolectric's package manager, so the
        // screen has to fall back to S.browser_fallback_url.
        val link = "intent://item/42#Intent;scheme=shop;package=com.example.absent;" +
            "S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fitem%2F42;end"

        // true means the client handles the link itself and the web view does not load it.
        assertTrue(shadowOf(cart).webViewClient.shouldOverrideUrlLoading(cart, request(link)))

        val command = webViewModelOf(activity).navigation.value as NavigationCommand.ExternalUrlCommand
        assertEquals("https://example.org/item/42", command.url)
    }

    @Test
    fun aDocumentLinkWithQueryParametersOpensTheViewerOnTheWholeDocumentUrl() {
        val activity = signedInOnTheDashboard()
        val cart = openFromTheBar(activity, R.id.cartItem)
        // The address ends in .pdf before its query lang=ru&v=2.
        val link = "https://www.store-test.example/upload/docs/offer.pdf?lang=ru&v=2"

        shadowOf(cart).webViewClient.shouldOverrideUrlLoading(cart, request(link))

        val command = webViewModelOf(activity).navigation.value as NavigationCommand.ExternalUrlCommand
        // The whole address, query included, is percent-encoded into one url parameter (colon to
        // %3A, slash to %2F, ? to %3F, = to %3D, & to %26), so lang and v stay part of the
        // document's address instead of becoming parameters of the viewer.
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Fwww.store-test.example%2Fupload%2Fdocs%2Foffer.pdf%3Flang%3Dru%26v%3D2", command.url)
    }

    private fun signedInOnTheDashboard(): MainActivity {
        // The session and the site's cart and profile are set up before the dashboard opens, and
        // idle runs before any bar item is tapped.
        signIn(backend, PHONE)
        testing.useTheSitesCartAndProfile()
        val activity = openDashboard()
        idle()
        return activity
    }

    /** Taps the bar's item and returns the web view of the screen it opened. */
    private fun openFromTheBar(activity: MainActivity, item: Int): ScrollWebView {
        testing.tapBarItem(activity, item)
        idle()
        // Checks that the tap reached webViewFragment before the fragment is cast and its web view
        // looked up.
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
        // The nav host's primaryNavigationFragment is the fragment of the current destination; the
        // !! fails the test if there is no nav host fragment.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as WebViewFragment
        return fragment.requireView().requireViewById(R.id.webViewMain)
    }

    private fun webViewModelOf(activity: MainActivity): WebViewViewModel {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as WebViewFragment
        // With the fragment as owner, ViewModelProvider returns the instance already kept in the
        // fragment's store for this class, so the test reads the navigation the screen itself
        // posted.
        return ViewModelProvider(fragment, fragment.viewModelFactory)[WebViewViewModel::class.java]
    }

    /** A link the user follows on the page, as the web view hands it to its client. */
    private fun request(url: String) = object : WebResourceRequest {
        // Presented as a main-frame GET the user tapped, with no redirect and no request headers.
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private companion object {
        const val PHONE = "79005550202"
    }
}
