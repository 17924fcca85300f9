/*
 * Tests the city choice in MainActivity against a BackendStandIn server. After the splash has
 * moved on, it navigates to cities_graph marked as a first launch and declines the suggested city.
 * It then types letters into the search, taps the single remaining city and checks that the phone
 * input follows and that the city id is saved. Private helpers poll the main looper, read visible
 * TextViews and click the nearest clickable ancestor of a text. The server is started inside the
 * test and stopped in finally, so it stops even when an assertion fails.
 */
package cities

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import java.time.Duration
import launcher.StartLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import registration.StandInApp
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.views

/**
 * The choice of city in MainActivity against the backend stand-in: the suggested city, then the
 * list filtered by the typed letters; the chosen city is kept and the first launch goes on to
 * registration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CitiesScreensTest {

    @Test
    fun typedLettersFilterTheCitiesAndTheChosenOneIsKept() {
        val backend = BackendStandIn.start()
        try {
            StartLauncher.pointEndpointsAt(backend.url)
            // setup() takes the activity through create, start, resume and visible in one call.
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val root = activity.window.decorView
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val nav = host.navController
            // Navigates only after the current destination is no longer splashFragment.
            waitUntil("splash leads on") { nav.currentDestination?.id != R.id.splashFragment }
            // The flag marks a first launch; the test then expects the choice to end on
            // phoneInputFragment.
            nav.navigate(R.id.cities_graph, bundleOf("isFirstLaunch" to true))

            waitUntil("suggested city") { shownTexts(root).contains("Ваш город — Москва?") }
            tap(root, "Выбрать другой")
            waitUntil("cities list") { nav.currentDestination?.id == R.id.citiesListFragment }

            // single throws unless exactly one EditText is shown.
            val search = views(root).filterIsInstance<EditText>().single { it.isShown }
            search.setText("кал")
            // Compares the whole list, so the typed letters must leave exactly the one row.
            waitUntil("filtered cities") { cityRows(root) == listOf("Калуга") }
            tap(root, "Калуга")

            // Reaching phoneInputFragment shows the first-launch flow went on after the city was
            // picked.
            waitUntil("registration") { nav.currentDestination?.id == R.id.phoneInputFragment }
            // Reads the saved city id through a separate StandInApp built on the same url.
            assertEquals("38183", StandInApp(backend.url).authorizeRepository.getCityId())
        } finally {
            backend.stop()
        }
    }

    /**
     * Polls up to 100 rounds of 200 ms looper time plus a 50 ms real sleep, then fails with the
     * name of the state it waited for.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (condition()) return
            Thread.sleep(50)
        }
        fail("not reached: $what")
    }

    private fun shownTexts(root: View) = views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Only visible city-name rows count, in view-tree order.
     */
    private fun cityRows(root: View) =
        views(root).filter { it.id == R.id.textViewLocationName && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Clicks the first visible TextView with this exact text, or its nearest clickable ancestor.
     */
    private fun tap(root: View, text: String) {
        val view = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }
}
