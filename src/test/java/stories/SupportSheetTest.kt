package stories

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.webview.WebViewFragment
import standin.BackendStandIn
import testing.idle
import testing.idleUntil
import testing.openDashboard

/**
 * The dashboard's support button opens the support sheet (SupportMessageFragment); its chat button sends the message
 * on the site's chat page, opened in the web view under the chat's own toolbar once the page has loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SupportSheetTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theSupportButtonOpensTheSheetWhoseChatButtonOpensTheSitesChatPage() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment }
        activity.requireViewById<View>(R.id.dashboardFab).performClick()
        idle()
        assertEquals(R.id.fragmentSupportMessage, activity.navController.currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val sheet = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()

        sheet.requireView().requireViewById<View>(R.id.imageViewSupportMessageDefaultChat).performClick()
        idle()

        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
        val web = (host.childFragmentManager.primaryNavigationFragment as WebViewFragment).requireView()
        val webView = web.requireViewById<WebView>(R.id.webViewMain)
        assertEquals(activity.getString(R.string.chat_uri), shadowOf(webView).lastLoadedUrl)
        // Robolectric's web view loads nothing: the page's end is reported as a device's web view would.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        idle()
        assertEquals(activity.getString(R.string.default_chat), web.requireViewById<Toolbar>(R.id.toolbarSimple).title)
    }
}
