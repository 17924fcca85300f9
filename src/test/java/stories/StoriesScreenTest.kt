/*
 * Drives the whole app under Robolectric against a `BackendStandIn` on loopback. It signs a phone
 * in, opens the dashboard, waits for the profile's stories and clicks one. It then navigates with
 * the request the profile view model emits, taps the Compose stories screen and clicks its close
 * node. State is read from the view models' `mutableState`. Each step waits with `idleUntil`, up
 * to 20 s, since answers arrive on another thread.
 */
package stories

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import n90.ProfileAction
import navigation.GiftSelection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.profile.profile.ProfileViewModel
import ru.ixvaza.stories.StoriesFragment
import standin.BackendStandIn
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.signIn

/**
 * A story opened as the profile's stories row opens it (ProfileViewModel's ItemClick, ProfileDestinations.storyRoute,
 * caught in stories_graph), with the stand-in's two stories of two slides: it starts on the story's first slide, a tap
 * on the right moves to the next slide and then to the next story, the close icon returns.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StoriesScreenTest {
    /**
     * Each test instance starts its own server; `start()` with no port binds a free one.
     */
    private val backend = BackendStandIn.start()

    /**
     * Stops the instance's server after the test, so it does not keep running into later tests.
     */
    @After fun stopBackend() = backend.stop()

    @Test
    fun aStoryOpensOnItsFirstSlideTapsMoveOnAndCloseReturns() {
        signIn(backend, "79161234567")
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        // The view model comes from the activity's store, built with the factory of the fragment
        // now on top.
        val profile = viewModel(activity, ProfileViewModel::class.java)
        profile.handleAction(ProfileAction.HideRefresh)
        // Waits until the state holds exactly two stories.
        idleUntil { profile.mutableState.value.stories.size == 2 }

        profile.handleAction(ProfileAction.ItemClick(profile.mutableState.value.stories.first()))
        // `first()` suspends until the view model emits one value, and the cast requires a
        // `GiftSelection.Link`.
        val route = runBlocking { profile.navigation.first() } as GiftSelection.Link
        // The test itself navigates with the link's deep-link request, then waits for
        // `storiesFragment` to become the current destination.
        activity.navController.navigate(route.deepLinkRequest)
        idleUntil { activity.navController.currentDestination?.id == R.id.storiesFragment }
        val stories = (shownFragment(activity) as StoriesFragment).viewModel
        // Pairing the id with the slide index lets one assertion check both: story "s1", slide 0.
        assertEquals("s1" to 0, stories.mutableState.value.let { it.currentStory?.id to it.slideIndex })

        // The first tap moves from slide 0 to slide 1 within "s1".
        tapRight(activity)
        idleUntil { stories.mutableState.value.slideIndex == 1 }
        assertEquals("s1" to 1, stories.mutableState.value.let { it.currentStory?.id to it.slideIndex })

        // From the last slide of "s1", the tap moves to the next story at its slide 0.
        tapRight(activity)
        idleUntil { stories.mutableState.value.currentStory?.id == "s2" }
        assertEquals("s2" to 0, stories.mutableState.value.let { it.currentStory?.id to it.slideIndex })

        // Walks the unmerged semantics tree from the Compose root and invokes the `OnClick` action
        // of the one node whose description contains "close stories". `single` throws on zero or
        // several matches.
        nodes(composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
            .single { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("close stories") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment }
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
    }

    private fun <T : androidx.lifecycle.ViewModel> viewModel(activity: MainActivity, type: Class<T>): T =
        ViewModelProvider(activity, (shownFragment(activity) as BaseFragment).viewModelFactory)[type]

    /**
     * Throws if the nav host is missing, and `last()` throws if it holds no fragment.
     */
    private fun shownFragment(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

    /** A finger tap on the right two thirds of the stories screen, half way down. */
    private fun tapRight(activity: MainActivity) {
        val view = composeRoot(activity.window.decorView) as View
        // A point at 80% of the width and half the height falls in the right part of the screen.
        val (x, y) = view.width * 0.8f to view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // A down and an up at the same point, 10 ms apart, form a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * A depth-first search that returns the first view implementing `ViewRootForTest`, or null
     * when there is none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /**
     * Flattens the semantics tree in pre-order, each node before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
