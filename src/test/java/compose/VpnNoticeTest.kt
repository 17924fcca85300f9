/*
 * Tests the Compose VPN notice, opened in MainActivity by a global navigation action. Its texts
 * are clicked through the semantics tree of the latest dialog. One test checks that opening logs
 * one ScreenOpen analytics event and that ticking the box before confirming stores Long.MAX_VALUE
 * as vpnDialogShowTime. The other checks that confirming alone stores the current time. Each test
 * instance starts its own BackendStandIn server as a field, and stopBackend stops it.
 */
package compose

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.prefs.AppPrefs
import app.prefs.LegacyPrefs
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.gson.Gson
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.idle

/**
 * The Compose VPN notice opened in MainActivity of the real app: its screen open reaches the app's
 * analytics, and its button closes it, for good when "don't show again" is ticked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VpnNoticeTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun tickedDontShowAgainClosesTheNoticeForGood() {
        // Counts the events already logged, so only those this test causes are examined.
        val logged = Firebase.analytics.loggedEvents.size
        val activity = openVpnNotice()

        // single demands exactly one ScreenOpen among the new events.
        val opened = Firebase.analytics.loggedEvents.drop(logged).single { it.first == "ScreenOpen" }
        assertEquals("ScreenOpen(screenName=VPN_NOTIFICATIONS)", opened.second?.getString("event_action"))

        click("Больше не показывать")
        click("Понятно")

        assertNotEquals(R.id.vpnFragment, activity.navController.currentDestination?.id)
        // With the box ticked, the stored show time must be the largest Long.
        assertEquals(Long.MAX_VALUE, prefs(activity).vpnDialogShowTime)
    }

    @Test
    fun confirmingUntickedClosesTheNoticeForSixHours() {
        val before = System.currentTimeMillis()
        val activity = openVpnNotice()

        click("Понятно")

        assertNotEquals(R.id.vpnFragment, activity.navController.currentDestination?.id)
        val shownAt = prefs(activity).vpnDialogShowTime
        // The stored time must fall between the test's start and now; a click 30 ms after before
        // passes, for example. The message shows the value on failure.
        assertTrue("$shownAt", shownAt in before..System.currentTimeMillis())
    }

    /**
     * Builds AppPrefs on the activity to read what the notice stored.
     */
    private fun prefs(activity: MainActivity) = AppPrefs(activity, Gson(), LegacyPrefs(activity, Gson()))

    /** MainActivity on its registration graph (as the sign-in tests start it), then the notice by its global action. */
    private fun openVpnNotice(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        // Drives the activity through create, start, resume and visible before replacing its
        // graph.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        idle()
        // The action is global, so it can be taken from whatever destination registration_graph
        // left current.
        activity.navController.navigate(R.id.action_global_vpnFragment)
        idle()
        // Fails early if the notice did not become the current destination.
        assertEquals(R.id.vpnFragment, activity.navController.currentDestination?.id)
        return activity
    }

    /** Performs the click of the node showing [text] or of its nearest clickable ancestor, in the shown dialog. */
    private fun click(text: String) {
        // Looks only in the latest dialog's window, so the notice must be showing as a dialog. The
        // unmerged tree keeps each Text on its own node.
        val root = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!
        var node: SemanticsNode? = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // Climbs to the nearest node with an OnClick action, since a text inside a button has none
        // of its own. A null here means there was no clickable ancestor, and the next line throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Depth-first search of the view tree that returns the first view which is a ViewRootForTest.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /**
     * Flattens the semantics tree in pre-order, root first.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
