/*
 * Checks that a payment link handed to the cart tab's web view client opens SbpBottomSheetFragment
 * with that link as its argument. The test signs in against BackendStandIn, sets the site cart and
 * profile, opens the dashboard and switches to the cart tab. It then finds the ScrollWebView of
 * the nav host's primary fragment and gives its client a built main-frame request. A true return
 * means the client handled the link itself instead of loading it, and the navigation it starts is
 * checked after the looper idles.
 */
package sbp

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.sbp.SbpBottomSheetFragment
import ru.ixvaza.app.presentation.webview.ScrollWebView
import standin.BackendStandIn
import testing.idle
import testing.openDashboard
import testing.signIn

/** The SBP sheet that a web view page's qr.nspk.ru payment link opens, in MainActivity of the real app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SbpSheetTest {
    /**
     * Each test instance starts its own backend, and stopBackend stops it after the test.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aPagesSbpPaymentLinkOpensTheBankAppsSheetForThatLink() {
        signIn(backend, PHONE)
        testing.useTheSitesCartAndProfile()
        val activity = openDashboard()
        idle()
        testing.tapBarItem(activity, R.id.cartItem)
        idle()
        // Screens are children of the nav host fragment, so both the cart and the sheet are looked
        // up in its child fragment manager.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        val cart = host.primaryNavigationFragment!!.requireView().requireViewById<ScrollWebView>(R.id.webViewMain)

        // shadowOf exposes the client the app set on the web view, so the link goes through the
        // app's own override logic rather than a default client.
        assertTrue(shadowOf(cart).webViewClient.shouldOverrideUrlLoading(cart, request(LINK)))
        idle()

        assertEquals(R.id.sbpFragment, activity.navController.currentDestination?.id)
        // single() fails the test if no sheet, or more than one, was added.
        val sheet = host.fragments.filterIsInstance<SbpBottomSheetFragment>().single()
        assertEquals(LINK, sheet.requireArguments().getString("url"))
        assertEquals(
            activity.getString(R.string.sbp_apps_title),
            sheet.requireView().requireViewById<TextView>(R.id.textViewAppsTitle).text.toString(),
        )
    }

    /** A link the user follows on the page, as the web view hands it to its client. */
    private fun request(url: String) = object : WebResourceRequest {
        // hasGesture and isForMainFrame both return true, so the request looks like a user tap on
        // a top-level link rather than a script or subframe load.
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private companion object {
        const val PHONE = "79005550303"
        const val LINK = "https://qr.nspk.ru/AS1000670LSS7DN18SJQDNP4B05KLJL2?type=01&bank=100000000001"
    }
}
