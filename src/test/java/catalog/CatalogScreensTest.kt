/*
 * Opens the catalog tab of MainActivity against a BackendStandIn server, using helpers from
 * CatalogTabScreens, and walks through its levels: departments, a department's groups, a group's
 * sections, all categories and the brands link. Each test starts its own server and stops it in
 * finally, so a failed wait still frees it. The last test starts with the server stopped to get a
 * failed load, then restarts it on the same port for the retry.
 */
package catalog

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn

/** The catalog tab of MainActivity against the backend stand-in: its departments (without the activity's progress over them), their sections, a failed load. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CatalogScreensTest : CatalogTabScreens() {

    @Test
    fun theCatalogTabListsTheDepartmentsAndOneOpensWithItsSections() {
        val backend = BackendStandIn.start()
        try {
            val activity = openCatalogTab(backend.url)
            waitUntil("departments") { shownTexts(activity).containsAll(listOf("Смартфоны", "Ноутбуки", "Наушники")) }
            // the activity's progress does not stay over the loaded departments
            assertEquals(false, activity.requireViewById<android.view.View>(R.id.progress).isShown)

            tap(activity, "Ноутбуки")
            waitUntil("subsection") { activity.navController.currentDestination?.id == R.id.catalogSubSectionFragment }
            // The department opens with its group and an all-categories row, in that order.
            waitUntil("its groups") { rows(activity) == listOf("Ноутбуки", "Все категории") }

            tapRow(activity, "Ноутбуки")
            // The group's row opens its sections; rows compares the whole list, so an extra row
            // fails the wait.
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
            // Going by the test's name, Аксессуары is of the department kind, so it opens as a
            // subsection whose sections, here Чехлы, come from the server.
            waitUntil("the department's own sections") { rows(activity) == listOf("Чехлы") }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aSubsectionsAllBrandsLeadsBackToTheCatalogRoot() {
        val backend = BackendStandIn.start()
        try {
            val activity = openCatalogTab(backend.url)
            waitUntil("departments") { shownTexts(activity).contains("Ноутбуки") }
            tap(activity, "Ноутбуки")
            waitUntil("subsection") { activity.navController.currentDestination?.id == R.id.catalogSubSectionFragment }

            // The brands link is a plain view, clicked directly by its id.
            activity.requireViewById<android.view.View>(R.id.layoutBrandsAll).performClick()
            waitUntil("catalog root") { activity.navController.currentDestination?.id == R.id.rootCatalogFragment }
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
                // Here the group and its sections show together on one screen.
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
        // Stopping the server before the tab opens makes the first menu load fail.
        backend.stop()
        try {
            val activity = openCatalogTab(backend.url)
            waitUntil("error state") { shownTexts(activity).contains(activity.getString(R.string.state_retry)) }
            // Comparing with an empty list puts any department that was found into the failure
            // message.
            assertEquals(emptyList<String>(), shownTexts(activity).filter { it == "Смартфоны" })

            // A new server on the same port makes the url the activity already uses reachable
            // again; backend is reassigned so that finally stops this one.
            backend = BackendStandIn.start(port)
            tap(activity, activity.getString(R.string.state_retry))
            waitUntil("departments after retry") { shownTexts(activity).contains("Смартфоны") }
        } finally {
            backend.stop()
        }
    }
}
