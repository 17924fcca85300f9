/*
 * Opens the registration graph's location screen directly, with isFirstLaunch set, and checks the
 * two ways it leads on to the city choice. One is tapping Позже, which also ends onboarding. The
 * other is an answer already stored in preferences, which makes the screen pass itself over.
 * waitUntil drives the main looper in steps, because a single idle does not reach these moves.
 */
package registration

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.os.bundleOf
import java.time.Duration
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.views

/** The location permission screen of the registration graph, in MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GeolocationScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun laterLeadsOnToTheCityChoiceAndEndsTheFirstLaunch() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openLocationScreen()
        assertEquals(R.id.regGeoFragment, activity.navController.currentDestination?.id)

        tap(activity.window.decorView, "Позже")
        waitUntil("city choice") { activity.navController.currentDestination?.id == R.id.citiesSuggestFragment }
        assertFalse(StandInApp(backend.url).authorizeRepository.isOnboardingRequired())
    }

    @Test
    fun aScreenAlreadyAnsweredIsPassedOver() {
        StartLauncher.pointEndpointsAt(backend.url)
        // Written with commit, so the flag is stored before the activity reads the same
        // preferences file and key.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_file", Context.MODE_PRIVATE)
            .edit(commit = true) { putBoolean("hasRegGeoInteracted", true) }
        val activity = openLocationScreen()

        waitUntil("city choice") { activity.navController.currentDestination?.id == R.id.citiesSuggestFragment }
    }

    /** Starts MainActivity on the registration graph, as SignInScreensTest does, and opens its location screen. */
    private fun openLocationScreen(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        // The argument marks the first launch, the state that the later tap must end.
        activity.navController.navigate(R.id.regGeoFragment, bundleOf("isFirstLaunch" to true))
        // Lets 200 ms of main-looper time pass, so the screen is shown before the tests look at
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    /**
     * Runs up to 100 rounds, each advancing the looper by 200 ms and then sleeping 50 ms of real
     * time for work off the main thread. That gives about 20 s of looper time before it fails with
     * the given name.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (condition()) return
            Thread.sleep(50)
        }
        fail("not reached: $what")
    }

    private fun tap(root: View, text: String) =
        views(root).first { it is TextView && it.isShown && it.text.toString() == text }.performClick()
}
