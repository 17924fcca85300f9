package catalog

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import launcher.StartLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.views

/** The catalog tab of MainActivity against the backend stand-in: its departments, their sections, a failed load. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CatalogScreensTest {

    @Test
    fun theCatalogTabListsTheDepartmentsAndOneOpensWithItsSections() {
        val backend = BackendStandIn.start()
        try {
            val activity = openCatalogTab(backend.url)
            waitUntil("departments") { shownTexts(activity).containsAll(listOf("Смартфоны", "Ноутбуки", "Наушники")) }

            tap(activity, "Ноутбуки")
            waitUntil("subsection") { activity.navController.currentDestination?.id == R.id.catalogSubSectionFragment }
            waitUntil("its groups") { rows(activity) == listOf("Ноутбуки", "Все категории") }

            tapRow(activity, "Ноутбуки")
            waitUntil("the group's sections") { rows(activity) == listOf("Ноутбуки Сокол") }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aSectionOfTheDepartmentKindOpensAsASubsectionLoadedFromTheServer() {
        val backend = BackendStandIn.start()
        try {
            val activity = openCatalogTab(backend.url)
            waitUntil("departments") { shownTexts(activity).contains("Смартфоны") }
            tap(activity, "Смартфоны")
            waitUntil("its groups") { rows(activity) == listOf("Смартфоны", "Все категории") }
            tapRow(activity, "Смартфоны")
            waitUntil("the group's sections") { rows(activity) == listOf("Смартфоны Лира", "Аксессуары") }

            tapRow(activity, "Аксессуары")
            waitUntil("the department's own sections") { rows(activity) == listOf("Чехлы") }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun allCategoriesListsEachGroupWithItsSections() {
        val backend = BackendStandIn.start()
        try {
            val activity = openCatalogTab(backend.url)
            waitUntil("departments") { shownTexts(activity).contains("Смартфоны") }
            tap(activity, "Смартфоны")
            waitUntil("its groups") { rows(activity) == listOf("Смартфоны", "Все категории") }

            tapRow(activity, "Все категории")
            waitUntil("categories") { activity.navController.currentDestination?.id == R.id.catalogCategoriesFragment }
            waitUntil("the group and its sections") {
                shownTexts(activity).containsAll(listOf("Смартфоны", "Смартфоны Лира", "Аксессуары"))
            }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsTheMenu() {
        var backend = BackendStandIn.start()
        val port = backend.url.substringAfterLast(':').trimEnd('/').toInt()
        backend.stop()
        try {
            val activity = openCatalogTab(backend.url)
            waitUntil("error state") { shownTexts(activity).contains(activity.getString(R.string.state_retry)) }
            assertEquals(emptyList<String>(), shownTexts(activity).filter { it == "Смартфоны" })

            backend = BackendStandIn.start(port)
            tap(activity, activity.getString(R.string.state_retry))
            waitUntil("departments after retry") { shownTexts(activity).contains("Смартфоны") }
        } finally {
            backend.stop()
        }
    }

    /** Starts MainActivity past the splash and picks the catalog item of its bottom bar. */
    private fun openCatalogTab(url: String): MainActivity {
        StartLauncher.pointEndpointsAt(url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        shown = { shownTexts(activity) }
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        waitUntil("registration") { activity.navController.currentDestination != null }
        activity.requireViewById<android.view.ViewGroup>(R.id.itemCatalog).getChildAt(0).performClick()
        waitUntil("catalog root") { activity.navController.currentDestination?.id == R.id.rootCatalogFragment }
        return activity
    }

    private var shown: () -> List<String> = { emptyList() }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("not reached: $what; on screen: ${shown()}")
    }

    private fun shownTexts(activity: MainActivity) =
        views(activity.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    private fun rows(activity: MainActivity) = views(activity.window.decorView)
        .filter { it.id == R.id.textViewSubSectionTitle && it.isShown }.map { (it as TextView).text.toString() }

    private fun tapRow(activity: MainActivity, text: String) = views(activity.window.decorView)
        .first { it.id == R.id.textViewSubSectionTitle && it.isShown && (it as TextView).text.toString() == text }
        .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.isClickable }.performClick() }

    private fun tap(activity: MainActivity, text: String) {
        val view = views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }
}
