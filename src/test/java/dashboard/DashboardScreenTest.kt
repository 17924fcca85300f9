package dashboard

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.DashboardFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.views.StateViewFlipper
import standin.BackendStandIn

/** The dashboard in MainActivity of the real app, after sign-in by phone, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DashboardScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun afterSignInTheDashboardShowsTheCategoriesBlogAndProductsOfTheStandIn() {
        val activity = start(R.id.registration_graph)
        activity.requireViewById<EditText>(R.id.textInputEditTextPhone).setText("9001234567")
        tap(activity.requireViewById<View>(R.id.buttonPhoneSendCode).requireViewById<View>(R.id.button))
        idleUntil { activity.navController.currentDestination?.id == R.id.smsVerifyFragment }
        firstEditText(activity.requireViewById(R.id.indicatorView))!!.setText(backend.sentCode("79001234567"))
        idleUntil { hasText(activity.window.decorView, "Как выбрать ноутбук для учёбы") }

        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
        assertEquals(StateViewFlipper.State.CONTENT, dashboardOf(activity).state)
        assertTrue(hasText(activity.window.decorView, "Смартфоны"))
        assertTrue(hasText(activity.window.decorView, "Как выбрать ноутбук для учёбы"))
        assertTrue(hasText(activity.window.decorView, "Наушники Эхо"))
    }

    @Test
    fun whenTheBackendCannotBeReachedTheDashboardShowsItsErrorState() {
        backend.stop()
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
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(graph) },
            null,
        )
        idle()
        return activity
    }

    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    private fun hasText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }

    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** Lets the main looper run until [done] holds or 10 s pass: the stand-in answers on another thread. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}
