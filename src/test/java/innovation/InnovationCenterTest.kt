/*
 * Follows the innovation center through one cold start. MainActivity is started by a VIEW intent
 * carrying the categories link, as an outside link would start it. The test waits for the
 * categories destination together with a clickable "Гаджеты", taps it, and checks the listing's
 * products. It then taps a product and checks that the product card received its article. The
 * helpers find the first shown Compose root in the window, lay it out, and walk its unmerged
 * semantics tree on every call, so each lookup sees the current screen.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package innovation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.idleUntil

/**
 * The innovation center, opened by its deep link (deeplink_innovation_categories, the link the dashboard's and catalog's
 * Compose destinations name) on a cold start, as a link from outside starts MainActivity: it lists the stand-in's
 * categories, a category opens its listing with the category's products (InnovationListingFragment, by
 * deeplink_innovation_listing), and a product opens its card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "w360dp-h1400dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class InnovationCenterTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aCategoryListsItsProductsAndAProductOpensItsCard() {
        // The endpoints must be written before the activity is built, because the app reads them
        // as it starts.
        StartLauncher.pointEndpointsAt(backend.url)
        // With animations off, navigation transitions end at once and the new screen's nodes are
        // found sooner.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val link = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.deeplink_innovation_categories))
        // setup() runs create, start, resume and visible, and the intent's link sends the app to
        // the categories destination.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // The categories load after navigation, so the wait lasts until both the destination and
        // the tappable category are present.
        idleUntil { activity.navController.currentDestination?.id == R.id.innovationCategoriesFragment && clickable(activity, "Гаджеты") != null }
        assertTrue(texts(activity).containsAll(listOf("Умный дом", "Гаджеты")))

        clickable(activity, "Гаджеты")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { activity.navController.currentDestination?.id == R.id.innovationListingFragment && clickable(activity, "Наушники Эхо") != null }
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("Смартфон Лира 6 Про", "Ноутбук Сокол 14", "Наушники Эхо")))
        assertFalse(shown.contains("Колонка Бриз"))

        clickable(activity, "Ноутбук Сокол 14")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { activity.navController.currentDestination?.id == R.id.productCardFragment }
        // The product card receives the tapped product's article as a string argument.
        assertEquals("200100", activity.navController.currentBackStackEntry?.arguments?.getString("article"))
    }

    /** The texts of the Compose screen, once it is measured and laid out as a frame would. */
    private fun texts(activity: MainActivity): List<String> = nodes(root(activity)).flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** The innermost clickable node that holds [text]. */
    private fun clickable(activity: MainActivity, text: String): SemanticsNode? = nodes(root(activity)).lastOrNull { n ->
        SemanticsActions.OnClick in n.config && nodes(n).any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    }

    /**
     * Gives null when no Compose root is shown. Layout runs again on every call, so the nodes
     * reflect the latest state.
     */
    private fun root(activity: MainActivity): SemanticsNode? = composeRoot(activity.window.decorView)
        ?.apply { measureAndLayoutForTest() }?.semanticsOwner?.unmergedRootSemanticsNode

    /**
     * A hidden Compose root is skipped and the search goes on into the children, returning the
     * first shown root in depth-first order.
     */
    private fun composeRoot(view: View): ViewRootForTest? = (view as? ViewRootForTest)?.takeIf { (view as View).isShown }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /**
     * A null root gives an empty list, so a missing screen matches nothing rather than throwing.
     */
    private fun nodes(node: SemanticsNode?): List<SemanticsNode> = node?.let { listOf(it) + it.children.flatMap { c -> nodes(c) } }.orEmpty()
}
