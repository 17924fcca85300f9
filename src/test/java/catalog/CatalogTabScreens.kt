/*
 * Gives catalog screen tests a shared way to reach the catalog tab. openCatalogTab points the
 * endpoints at the given url, starts MainActivity on the registration graph, taps the catalog item
 * of the bottom bar and waits for the catalog root. The other helpers read and click visible
 * TextViews of the activity's window, and waitUntil drives the main looper until a condition
 * holds. openCatalogTab also sets the shown lambda, so a later timeout in waitUntil reports the
 * texts on screen; before it is called, timeouts report an empty list.
 */
package catalog

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import launcher.StartLauncher
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import testing.views

/** The catalog tab of MainActivity and the steps the catalog's screen tests take on it. */
abstract class CatalogTabScreens {
    /** Starts MainActivity past the splash and picks the catalog item of its bottom bar. */
    protected fun openCatalogTab(url: String): MainActivity {
        // Called before MainActivity is built, so the endpoints are already set when the activity
        // is created.
        StartLauncher.pointEndpointsAt(url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        // Captures this activity, so a failing waitUntil can list what it shows.
        shown = { shownTexts(activity) }
        // Replaces the graph so it starts on registration_graph rather than on the start
        // destination nav_graph declares.
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        // Taps the bar only once the new graph has a current destination.
        waitUntil("registration") { activity.navController.currentDestination != null }
        testing.tapBarItem(activity, R.id.catalogItem)
        waitUntil("catalog root") { activity.navController.currentDestination?.id == R.id.rootCatalogFragment }
        return activity
    }

    private var shown: () -> List<String> = { emptyList() }

    /**
     * Polls at most 100 rounds. Each round advances the main looper's clock by 200 ms, checks the
     * condition, then sleeps 50 ms of real time. That gives up to 20 s of looper time before it
     * throws.
     */
    protected fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (condition()) return
            Thread.sleep(50)
        }
        // The message lists the texts from shown, which stays empty until openCatalogTab has run.
        throw AssertionError("not reached: $what; on screen: ${shown()}")
    }

    protected fun shownTexts(activity: MainActivity) =
        views(activity.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Keeps only visible subsection titles, in view-tree order.
     */
    protected fun rows(activity: MainActivity) = views(activity.window.decorView)
        .filter { it.id == R.id.textViewSubSectionTitle && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Finds the first visible subsection title with exactly this text and clicks the nearest
     * clickable view, which is the title itself or an ancestor. first throws if nothing matches.
     */
    protected fun tapRow(activity: MainActivity, text: String) = views(activity.window.decorView)
        .first { it.id == R.id.textViewSubSectionTitle && it.isShown && (it as TextView).text.toString() == text }
        .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.isClickable }.performClick() }

    /**
     * Works like tapRow but accepts any visible TextView, so when several show the same text, the
     * first in the tree wins.
     */
    protected fun tap(activity: MainActivity, text: String) {
        val view = views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }
}
