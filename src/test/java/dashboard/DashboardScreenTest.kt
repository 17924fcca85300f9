/*
 * Runs MainActivity against a BackendStandIn server. One test signs in by phone, using the code
 * the server sent, and waits for the dashboard to fill with the server's categories, blog,
 * products and news. The other stops the server first and waits for the dashboard's flipper to
 * reach its error state. start points the endpoints at the server, builds the activity and resets
 * its graph to begin on the chosen nested graph.
 */
package dashboard

import android.os.Bundle
import android.view.View
import android.widget.EditText
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.DashboardFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.views.StateViewFlipper
import standin.BackendStandIn
import testing.firstEditText
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.tap

/** The dashboard in MainActivity of the real app, after sign-in by phone, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DashboardScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun afterSignInTheDashboardShowsTheCategoriesBlogNewsAndProductsOfTheStandIn() {
        val activity = start(R.id.registration_graph)
        // Ten digits are typed; the server is later asked for the code it sent to 79001234567.
        activity.requireViewById<EditText>(R.id.textInputEditTextPhone).setText("9001234567")
        // The clickable button is the inner view with id button inside buttonPhoneSendCode.
        tap(activity.requireViewById<View>(R.id.buttonPhoneSendCode).requireViewById<View>(R.id.button))
        idleUntil { activity.navController.currentDestination?.id == R.id.smsVerifyFragment }
        // Types the code the server issued for this number into the first EditText of the code
        // indicator.
        firstEditText(activity.requireViewById(R.id.indicatorView))!!.setText(backend.sentCode("79001234567"))
        // Waits for loaded content, not just for the destination, before asserting.
        idleUntil { hasText(activity.window.decorView, "Как выбрать ноутбук для учёбы") }

        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
        assertEquals(StateViewFlipper.State.CONTENT, dashboardOf(activity).state)
        assertTrue(hasText(activity.window.decorView, "Смартфоны"))
        assertTrue(hasText(activity.window.decorView, "Как выбрать ноутбук для учёбы"))
        assertTrue(hasText(activity.window.decorView, "Наушники Эхо"))
        assertTrue(hasText(activity.window.decorView, "Открылся магазин у Киевского вокзала"))
    }

    @Test
    fun whenTheBackendCannotBeReachedTheDashboardShowsItsErrorState() {
        // The server is stopped before the activity starts, so no request can reach it.
        backend.stop()
        // Starts directly on dashboard_graph, with no sign-in.
        val activity = start(R.id.dashboard_graph)
        val flipper = dashboardOf(activity)
        idleUntil { flipper.state == StateViewFlipper.State.ERROR }

        assertEquals(StateViewFlipper.State.ERROR, flipper.state)
    }

    /** The dashboard's root view: the flipper between its content, loading and error states. */
    private fun dashboardOf(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.first { it is DashboardFragment }.requireView() as StateViewFlipper

    /** MainActivity on the given graph of nav_graph, with the app's endpoints at the stand-in. */
    private fun start(graph: Int): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        // Replaces the inflated graph's start with the given graph id before it is set.
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(graph) },
            null,
        )
        idle()
        return activity
    }
}
