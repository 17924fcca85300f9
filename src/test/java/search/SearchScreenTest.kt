/*
 * Tests the search screen end to end. openSearch starts MainActivity with its graph set by hand,
 * switches to the catalog tab and taps its search field. Each test then types a query and waits on
 * the main looper until suggestions show. All lookups go through fragments(), which reads the nav
 * host's child fragment manager. Because of that, searchOf and cardOf return null, and productRows
 * returns an empty list, while their screen is not attached yet, so the waits can poll them
 * without throwing.
 */
package search

import android.os.Bundle
import android.view.View
import android.widget.TextView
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
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.search.SearchFragment
import standin.BackendStandIn
import testing.firstEditText
import testing.hasText
import testing.idleUntil
import testing.views

/** The search screen in MainActivity of the real app, opened from the catalog tab's search field, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun typingInTheCatalogsSearchSuggestsTheStandInsProductsAndOneOpensItsCard() {
        val activity = openSearch()
        firstEditText(searchOf(activity)!!)!!.setText("лира")
        // Suggestions arrive asynchronously, so the assertions wait until at least one product row
        // is visible.
        idleUntil { productRows(activity).isNotEmpty() }

        assertEquals(listOf("Смартфон Лира 6", "Смартфон Лира 6 Про"), productRows(activity).map { it.text.toString() })

        // The title TextView has no click listener of its own. The walk climbs parent views until
        // one has a listener and clicks that one. It ends at a parent that is not a View, and
        // first() throws if no ancestor had a listener.
        generateSequence<View>(productRows(activity).first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // While no card exists the let yields null, and comparing it with == true keeps the wait
        // going.
        idleUntil { cardOf(activity)?.let { hasText(it, "Смартфон Лира 6") } == true }
        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
        assertTrue(hasText(cardOf(activity)!!, "Смартфон Лира 6"))
    }

    @Test
    fun showAllOpensTheListingOfTheQuery() {
        val activity = openSearch()
        firstEditText(searchOf(activity)!!)!!.setText("лира")
        idleUntil { productRows(activity).isNotEmpty() }

        searchOf(activity)!!.requireViewById<View>(R.id.buttonProductSearchAll).performClick()
        idleUntil { activity.navController.currentDestination?.id == R.id.catalogListingFragment }
        // The listing receives the query through its back stack entry's arguments under the key
        // searchQuery.
        assertEquals("лира", activity.navController.currentBackStackEntry?.arguments?.getString("searchQuery"))
        idleUntil { fragments(activity).firstOrNull { it is CatalogListingFragment }?.view?.let { hasText(it, "Смартфон Лира 6 Про") } == true }
    }

    @Test
    fun aQueryOfTwoWordsStaysInTheFieldAsTyped() {
        val activity = openSearch()
        val field = firstEditText(searchOf(activity)!!)!!
        field.setText("лира про")
        idleUntil { productRows(activity).isNotEmpty() }

        // The field must keep the text exactly as typed, including the space between the words.
        assertEquals("лира про", field.text.toString())
        // The second word narrows the suggestions to the one product whose title matches both
        // words.
        assertEquals(listOf("Смартфон Лира 6 Про"), productRows(activity).map { it.text.toString() })
    }

    /** MainActivity on the catalog tab of its bottom bar, then the catalog's search field tapped. */
    private fun openSearch(): MainActivity {
        // This runs before the activity is built, so requests the activity makes go to
        // backend.url.
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        // The graph is replaced with registration_graph as its start destination. setGraph
        // navigates there, and the wait below ends once a destination exists.
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        idleUntil { activity.navController.currentDestination != null }
        testing.tapBarItem(activity, R.id.catalogItem)
        idleUntil { activity.navController.currentDestination?.id == R.id.rootCatalogFragment }
        // The tap goes to the search view's clickable area, not to the field itself, and it opens
        // SearchFragment.
        activity.requireViewById<View>(R.id.searchView).requireViewById<View>(R.id.viewClickableArea).performClick()
        idleUntil { searchOf(activity) != null }
        assertEquals(R.id.searchFragment, activity.navController.currentDestination?.id)
        return activity
    }

    private fun fragments(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments

    private fun searchOf(activity: MainActivity): View? = fragments(activity).firstOrNull { it is SearchFragment }?.view

    private fun cardOf(activity: MainActivity): View? = fragments(activity).firstOrNull { it is ProductCardFragment }?.view

    /** The titles of the product rows among the suggestions, as shown. */
    private fun productRows(activity: MainActivity): List<TextView> = searchOf(activity)?.let { root ->
        views(root).filter { it.id == R.id.textViewSearchTitle && it.isShown }.map { it as TextView }
    }.orEmpty()
}
