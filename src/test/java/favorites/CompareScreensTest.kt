/*
 * Exercises the compare screens under Robolectric against a local test backend. openCompare signs
 * in (or, for a guest, only points the endpoints at the backend), seeds the compare list through
 * the repository, sets the animator duration scale to zero, opens the dashboard and follows the
 * profile's compare route; openProducts goes one step further by tapping the first category tile.
 * The read helpers take the first Compose host under the activity's decor view and measure and lay
 * it out before walking its unmerged semantics tree, so every read reflects the latest state.
 * click invokes a node's click action and then idles the main looper, and the teardown idles once
 * more before stopping the backend. One lazily built component per test supplies the repository
 * and the endpoints the screens use.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package favorites

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import compare.CategoryRoutes
import app.config.ResourcesRepository
import app.injection.AppComponentImpl
import app.navigation3.DeepLinkFactory
import app.navigation3.WebsiteUrlProvider
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.profile.profile.ProfileDestinations
import ru.ixvaza.repo.compare.CompareRepository
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleNowUntil
import testing.idleUntil
import testing.openDashboard
import testing.provided
import testing.signIn
import testing.views

/**
 * The compare screens (compare_graph) as the profile's compare row routes to them (ProfileDestinations.compareRoute,
 * ixvaza://profile/compare), against the backend stand-in: the categories of a signed-in user's compare list with their
 * products counts; a guest's empty list with the sign-in offer; a category's tile opens its products side by side
 * (CompareProductsFragment), where "only differences" hides equal rows, a product's delete icon removes it (its snackbar's
 * undo puts it back), its cart
 * button puts it into the cart and a product out of stock offers the arrival subscription.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CompareScreensTest {
    /**
     * A new backend per test instance, so each test starts with an empty compare list on the
     * server.
     */
    private val backend = BackendStandIn.start()

    /**
     * Each test ends with the main looper run: a laying out of the screen after the test's last idling (the rows that "only
     * differences" brings back start their placement animation in it) leaves a dispatch of Compose's main dispatcher
     * queued, which the looper's reset between tests would drop, and that static dispatcher would wait for it in every
     * later test of the class, whose screens then never recompose.
     */
    @After fun stopBackend() {
        idle()
        backend.stop()
    }

    @Test
    fun theProfilesCompareRowListsTheCategoriesOfTheCompareList() {
        // Products 1001 and 1002 fall under smartphones and 3001 under headphones, which gives the
        // counts 2 and 1 that the assertion reads in their Russian plural forms.
        val activity = openCompare("1001", "1002", "3001")
        idleUntil { texts(activity).contains("Смартфоны") }

        assertEquals(R.id.compareCategoriesFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Сравнение", "Смартфоны", "2 товара", "Наушники", "1 товар")))
    }

    @Test
    fun aGuestsCompareScreenIsEmptyAndOffersToSignIn() {
        // The guest gets no sign-in and no seeded products, so the empty state with its sign-in
        // offer is shown.
        val activity = openCompare(signedIn = false)
        idleUntil { texts(activity).contains("Сравнивать пока нечего") }
        assertTrue(texts(activity).toString(), texts(activity).contains("Войти"))

        // Clicks the first clickable node whose subtree contains the sign-in text.
        click(activity, clickables(activity).first { n -> textsOf(n).contains("Войти") })
        idleUntil { activity.navController.currentDestination?.id == R.id.registrationBottomSheetFragment }

        assertEquals(R.id.registrationBottomSheetFragment, activity.navController.currentDestination?.id)
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    fun aCategorysTileShowsItsProductsSideBySideAndOnlyDifferencesHidesEqualRows() {
        val activity = openProducts("1001", "1002")
        // "Only differences" is on with two products: the rows where both are alike are hidden.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Смартфон Лира 6", "Смартфон Лира 6 Про", "Экран",
            "Разрешение", "2532×1170", "2796×1290", "Встроенная память", "128 ГБ", "256 ГБ")))
        // With the switch on, rows whose values match for both products are absent from the
        // semantics tree, not just hidden from view.
        assertTrue(texts(activity).toString(), texts(activity).none { it == "Диагональ" || it == "Оперативная память" })

        // single fails if the screen ever has more or fewer than one toggleable clickable, which
        // pins this node down as the "only differences" switch.
        val toggle = clickables(activity).single { it.config.contains(SemanticsProperties.ToggleableState) }
        assertEquals(ToggleableState.On, toggle.config[SemanticsProperties.ToggleableState])

        // Off, every row is shown, the equal ones too.
        click(activity, toggle)
        // Switching it off brings back the rows with equal values, the diagonal row among them.
        idleUntil { texts(activity).contains("Диагональ") }
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Диагональ", "Оперативная память", "2532×1170")))
        // The state is read from a freshly built node list, because the node taken before the
        // click is a snapshot of the old tree.
        assertEquals(ToggleableState.Off, clickables(activity).single { it.config.contains(SemanticsProperties.ToggleableState) }
            .config[SemanticsProperties.ToggleableState])
    }

    @Test
    fun aProductsDeleteIconRemovesItFromTheCompareListAndTheSnackbarsUndoPutsItBack() {
        val activity = openProducts("1001", "1002")

        // The delete icon is found by its content description, and first takes the icon of the
        // first product column.
        click(activity, clickables(activity).first { n -> n.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("delete_icon") })
        // The looper's clock stays while the snackbar is awaited: it would time out meanwhile.
        idleNowUntil { hasText(activity.window.decorView, "Товар удалён из сравнения") && !texts(activity).contains("Смартфон Лира 6") }

        // The counter shows a single product left, and only the second product's name remains.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Смартфон Лира 6 Про", "1 из 1")))
        // The repository confirms that the backend's list lost 1001 and kept 1002.
        assertEquals(listOf("1002"), runBlocking { compareRepository().getCompareItems() }.map { it.productId })
        // The snackbar's action button is found by Material's own id; single fails if more than
        // one snackbar is showing.
        val undo = views(activity.window.decorView).single { it.id == com.google.android.material.R.id.snackbar_action } as TextView
        assertEquals("Отменить", undo.text.toString())
        // The undo adds the product back asynchronously, so the next step waits on the
        // repository's count instead of asserting at once.
        undo.performClick()
        idleUntil { runBlocking { compareRepository().getCompareItems() }.size == 2 }
        // Sorted because the order of the items after the re-add is not assured.
        assertEquals(listOf("1001", "1002"), runBlocking { compareRepository().getCompareItems() }.map { it.productId }.sorted())
    }

    @Test
    fun aProductsCartButtonPutsItIntoTheCartAndOpensTheAddToCartSheet() {
        val activity = openProducts("1001", "1002")

        // Inside the first clickable card that holds the product's name, the last click-enabled
        // node in depth-first order is taken as its cart button.
        click(activity, nodes(clickables(activity).first { n -> textsOf(n).contains("Смартфон Лира 6") })
            .filter { it.config.contains(SemanticsActions.OnClick) }.last())
        // The add-to-cart sheet opening is the sign that the product went to the cart.
        idleUntil { activity.navController.currentDestination?.id == R.id.addToCartFragment }

        assertEquals(R.id.addToCartFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aProductOutOfStockOffersTheArrivalSubscription() {
        // Product 4001 is the one out of stock, and it is the only product in the list.
        val activity = openCompare("4001")
        // Navigates straight to the category route with id 0 and its title, skipping the
        // categories screen.
        activity.navController.navigate(CategoryRoutes.of("0", "Колонки"))
        idleUntil { texts(activity).contains("Колонка Бриз") }

        // The same last-clickable rule picks the card's button, which for an out-of-stock product
        // leads to the arrival subscription.
        click(activity, nodes(clickables(activity).first { n -> textsOf(n).contains("Колонка Бриз") })
            .filter { it.config.contains(SemanticsActions.OnClick) }.last())
        idleUntil { activity.navController.currentDestination?.id == R.id.arrivalFragment }

        // The arrival screen receives the product's article rather than its id, just as 1001 has
        // article 100100 in the repository test.
        assertEquals("400100", activity.navController.currentBackStackEntry?.arguments?.getString("article"))
    }

    /**
     * Built on first use, which in openCompare comes after the sign-in or the endpoint change, so
     * the component sees the backend's address.
     */
    private val component by lazy { AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp) }

    /**
     * Reads the repository from the component's provider field by its name.
     */
    private fun compareRepository(): CompareRepository = provided(component, "repoCompareRepositoryProvider")

    /** Signed in with [productIds] in the compare list (or a guest), MainActivity on the compare screen through the profile's compare route. */
    private fun openCompare(vararg productIds: String, signedIn: Boolean = true): MainActivity {
        // A guest still needs the endpoints pointed at the backend, since signIn is what does that
        // on the signed-in path.
        if (signedIn) signIn(backend, PHONE) else StartLauncher.pointEndpointsAt(backend.url)
        // Seeding goes through the repository so that the backend holds the items before any
        // screen loads them.
        if (productIds.isNotEmpty()) runBlocking { compareRepository().addToCompare(productIds.toList()) }
        // The device's animations are off, as in an instrumented test (the loading logo's transition never rests).
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = openDashboard()
        // Lets the dashboard settle before navigating, so the compare screen is pushed on top of
        // it.
        idle()
        val resources = ResourcesRepository(activity)
        // The route is built the same way the profile screen builds it, from the resources, a
        // website URL provider over the component's endpoints, and a deep link factory.
        val route = ProfileDestinations(resources, WebsiteUrlProvider(provided(component, "endpointsProvider"), resources),
            DeepLinkFactory(resources)).compareRoute()
        // Navigates by the route's deep link request, so the compare graph is reached the way the
        // profile row reaches it.
        activity.navController.navigate(route.deepLinkRequest, route.navOptions)
        idle()
        return activity
    }

    /** Signed in with [productIds] in the compare list, the compare products screen opened by the first category's tile. */
    private fun openProducts(vararg productIds: String): MainActivity {
        val activity = openCompare(*productIds)
        // The categories load from the backend, so the tile is awaited before it is clicked.
        idleUntil { texts(activity).contains("Смартфоны") }
        click(activity, clickables(activity).first { n -> textsOf(n).contains("Смартфоны") })
        idleUntil { texts(activity).contains("Смартфон Лира 6 Про") }
        // Fails early if the tile led anywhere other than the products screen.
        assertEquals(R.id.compareProductsFragment, activity.navController.currentDestination?.id)
        return activity
    }

    private fun click(activity: MainActivity, node: SemanticsNode) {
        // Invoking the action directly bypasses hit testing, and the idle afterwards lets the
        // recomposition and the navigation it triggers run.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Collects the texts of the node and all its descendants, since a card's merged children carry
     * the labels.
     */
    private fun textsOf(node: SemanticsNode): List<String> = nodes(node)
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Throws if no Compose host exists yet; laying out first makes the node list include changes
     * not yet drawn.
     */
    private fun clickables(activity: MainActivity): List<SemanticsNode> =
        nodes(composeRoot(activity.window.decorView)!!.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
            .filter { it.config.contains(SemanticsActions.OnClick) }

    /**
     * Returns an empty list while there is no Compose host, so the waits keep polling instead of
     * throwing.
     */
    private fun texts(activity: MainActivity): List<String> = composeRoot(activity.window.decorView)
        ?.let { root -> root.measureAndLayoutForTest(); nodes(root.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Depth-first search for the first ViewRootForTest, so only one Compose host is read and hosts
     * in dialog windows are not seen.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /**
     * Lists the node and its descendants depth-first, parent before children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private companion object {
        /**
         * The number the signed-in tests log in with.
         */
        const val PHONE = "79005550120"
    }
}
