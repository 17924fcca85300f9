package cities

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import java.time.Duration
import launcher.StartLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(plainFragmentsForMissingClasses)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val root = activity.window.decorView
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val nav = host.navController
            if (host.childFragmentManager.primaryNavigationFragment?.javaClass != Fragment::class.java) {
                waitUntil("splash leads on") { nav.currentDestination?.id != R.id.splashFragment }
            }
            nav.navigate(R.id.cities_graph, bundleOf("isFirstLaunch" to true))

            waitUntil("suggested city") { shownTexts(root).contains("Ваш город — Москва?") }
            tap(root, "Выбрать другой")
            waitUntil("cities list") { nav.currentDestination?.id == R.id.citiesListFragment }

            val search = views(root).filterIsInstance<EditText>().single { it.isShown }
            search.setText("кал")
            waitUntil("filtered cities") { cityRows(root) == listOf("Калуга") }
            tap(root, "Калуга")

            waitUntil("registration") { nav.currentDestination?.id == R.id.phoneInputFragment }
            assertEquals("38183", StandInApp(backend.url).authorizeRepository.getCityId())
        } finally {
            backend.stop()
        }
    }

    /**
     * Screens whose class is not in the build yet (the splash, nav_graph's start) open as a plain
     * Fragment, so MainActivity can start and the test navigate on to the cities.
     */
    private val plainFragmentsForMissingClasses = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as FragmentActivity).supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    try { super.instantiate(classLoader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
            }
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }


    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (condition()) return
            Thread.sleep(50)
        }
        fail("not reached: $what")
    }

    private fun shownTexts(root: View) = views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    private fun cityRows(root: View) =
        views(root).filter { it.id == R.id.textViewLocationName && it.isShown }.map { (it as TextView).text.toString() }

    private fun tap(root: View, text: String) {
        val view = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }
}
