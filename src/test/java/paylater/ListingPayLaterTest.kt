package paylater

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.paylater.PayLaterFragment
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.screenFragment
import testing.views

/** A listing's big tile shows the product's best credit, and tapping it opens the pay-later screen on the credit tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ListingPayLaterTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aBigTilesCreditLineOpensTheCreditTabForTheProduct() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        // The listing graph takes the catalog path as its "url" argument.
        activity.navController.navigate(R.id.action_dashboardFragment_to_listing_graph, bundleOf("url" to "/catalog/11/"))
        idleUntil { tileOf(activity, "Смартфон Лира 6") != null }
        // the view switch goes small, medium, big; only the big tiles carry the credit line
        repeat(2) {
            // Clicks the first shown switch anywhere in the window, once per step, with an idle
            // after each click so its layout change settles before the next one.
            views(activity.window.decorView).first { it.id == R.id.iconType && it.isShown }.performClick()
            idle()
        }
        idleUntil { tileOf(activity, "Смартфон Лира 6")?.let { views(it).any { v -> v.id == R.id.linearLayoutCredit && v.isShown } } == true }
        // The tile is looked up anew, since the switch rebuilt the rows.
        views(tileOf(activity, "Смартфон Лира 6")!!).first { it.id == R.id.linearLayoutCredit }.performClick()

        // "24 мес." on the pay-later screen means its data has arrived, not just its view.
        idleUntil { screenFragment<PayLaterFragment>(activity)?.view?.let { hasText(it, "24 мес.") } == true }
        assertEquals(R.id.payLaterFragment, activity.navController.currentDestination?.id)
        // Tab 0 must be the selected one.
        assertEquals(0, screenFragment<PayLaterFragment>(activity)!!.requireView().requireViewById<TabLayout>(R.id.tabLayoutPayLater).selectedTabPosition)
    }

    /** The listing's tile (the product row) whose name is [name], if it is on screen. */
    private fun tileOf(activity: MainActivity, name: String): View? = views(activity.window.decorView)
        .firstOrNull { it.id == R.id.textViewProductName && it.isShown && (it as TextView).text.toString() == name }
        ?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView } }
}
