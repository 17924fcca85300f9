/*
 * Hosts a minimal ComposeFragment subclass in a plain FragmentActivity and checks three things:
 * its Compose content appears, the screen-open event is tracked, and a navigate command from its
 * view model moves a NavController. ComposeTestApp fills the fragment's injected fields and
 * records tracked analytics actions in the order they arrive. Semantics are read by finding the
 * Compose root in the view tree and flattening its node tree.
 */
package ru.ixvaza.compose.base

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsManager
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import navigation.GiftSelection
import network.InternetStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction

/** Application whose injector gives a Compose screen what the app's injectors would. */
class ComposeTestApp : Application(), HasAndroidInjector {
    val tracked = mutableListOf<AnalyticsAction>()

    /**
     * Every injected target is cast to ComposeFragment, so injecting any other type throws
     * ClassCastException.
     */
    override fun androidInjector() = AndroidInjector<Any> { target ->
        (target as ComposeFragment).internetStatus = InternetStatus(this)
        target.analyticsManager = object : AnalyticsManager {
            override fun track(action: AnalyticsAction) { tracked += action }
        }
    }
}

class GreetingViewModel : ComposeViewModel<Unit>(Unit) {
    /**
     * Wraps the destination id in a GiftSelection.Navigate command and hands it to navigate.
     */
    fun open(destination: Int) = navigate(GiftSelection.Navigate(destination))
}

class GreetingFragment : ComposeFragment() {
    /**
     * UNDEFINED is the screen name the first test expects in the ScreenOpen event.
     */
    override val screenName = ScreenName.UNDEFINED
    override val viewModel = GreetingViewModel()

    @Composable
    override fun Screen() {
        Text("Привет")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ComposeTestApp::class)
class ComposeFragmentTest {

    /**
     * Searches depth-first for the first view that is a ViewRootForTest, which is the Compose
     * host, and returns null if none is found.
     */
    private fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    /**
     * Flattens a node and all its descendants in pre-order.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun composeFragmentShowsItsScreenAndReportsTheScreenOpen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, GreetingFragment())
            .commitNow()
        // Idling the main looper lets composition and pending work finish before the semantics are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // The unmerged tree is used, so each node reports only its own Text.
        val owner = root(activity.window.decorView)!!.semanticsOwner
        val texts = nodes(owner.unmergedRootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        // The failure message prints every text found, to help diagnosis.
        assertTrue(texts.toString(), "Привет" in texts)
        val app = activity.application as ComposeTestApp
        // Exactly one action is expected, so a repeated screen-open report also fails.
        assertEquals(listOf(AnalyticsAction.ScreenOpen(ScreenName.UNDEFINED)), app.tracked)
    }

    @Test
    fun theDefaultWhiteStatusBarGetsDarkIcons() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, GreetingFragment())
            .commitNow()

        // Read right after commitNow, without idling the looper.
        assertTrue((activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0)
    }

    @Test
    fun aNavigateCommandFromTheViewModelMovesTheNavController() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        val navController = host.navController
        // Two destinations, with ids 1 and 2, both show GreetingFragment, and 1 is the start.
        navController.graph = navController.createGraph(startDestination = 1) {
            fragment<GreetingFragment>(1)
            fragment<GreetingFragment>(2)
        }
        shadowOf(Looper.getMainLooper()).idle()

        // Only the start destination's fragment exists at this point, so single finds it.
        val shown = host.childFragmentManager.fragments.single() as GreetingFragment
        shown.viewModel.open(2)
        // Idling delivers the navigate command to the controller.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, navController.currentDestination?.id)
    }
}
