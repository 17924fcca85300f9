/*
 * Lets a Robolectric test drive the app's screens as a user would. It walks the view tree of the
 * activity, and of any dialog fragments shown over it, to find Compose roots. It reads their
 * unmerged semantics trees to find texts, clickable ancestors, checkboxes and text fields. Every
 * action ends with step(), which advances the main looper by 100 ms. waitFor repeats those steps,
 * so the other thread's answers can land between steps. View models come from the same factory and
 * activity store as the fragments' own, and navigation links are read from their flows and opened
 * on the activity's NavController.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package orders

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.GiftSelection
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.compose.base.ComposeViewModel

/** The order screens as a test sees them: their view models, navigation commands and Compose texts. */
class OrderScreens(val activity: MainActivity) {

    /** A view model from the app's factory, the one injected into the main screen's fragments. */
    fun <T : ViewModel> viewModel(key: String, type: Class<T>): T {
        // The first BaseFragment among the nav host's children provides the factory. This throws
        // NoSuchElementException if no such fragment is shown.
        val fragment = host().childFragmentManager.fragments.first { it is BaseFragment } as BaseFragment
        // The provider is scoped to the activity's store under [key], so a second call with the
        // same key and class returns the same instance instead of a new one.
        return ViewModelProvider(activity, fragment.viewModelFactory)[key, type]
    }

    /**
     * first() suspends until the view model's navigation flow emits. withTimeout throws after 5 s,
     * and the cast throws if the command is not a Link.
     */
    fun nextLink(viewModel: ComposeViewModel<*>): GiftSelection.Link =
        runBlocking { withTimeout(5_000) { viewModel.navigation.first() } } as GiftSelection.Link

    /** Opens [link] as the fragments' observeNavigationCommands does. */
    fun open(link: GiftSelection.Link) = activity.navController.navigate(link.deepLinkRequest, link.navOptions)

    /** The screen fragment shown in the navigation host. */
    inline fun <reified T> shown(): T = host().childFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * This is null while the NavController has no current destination.
     */
    fun destination(): Int? = activity.navController.currentDestination?.id

    fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

    /** The Compose roots on screen: the activity's and those of the sheets shown over it. */
    private fun roots(): List<ViewRootForTest> {
        // A dialog has its own window outside the activity's decor view, so each sheet's decor
        // view is added separately. A dialog fragment whose dialog is not yet created is skipped.
        val sheets = host().childFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        // The activity's roots come first and the sheets' roots after them, which is why
        // clickable's lastOrNull prefers a sheet's text over the same text behind it.
        return (listOf(activity.window.decorView) + sheets).flatMap { composeRoots(it) }
    }

    /**
     * The search is depth-first and stops at a ViewRootForTest without looking inside it. A
     * non-group view with no root yields an empty list.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } }.orEmpty()

    /** The nodes of the roots, measured and laid out as a frame would (a lazy list composes its items then). */
    private fun nodes(): List<SemanticsNode> = roots().flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.unmergedRootSemanticsNode) }

    /**
     * Pre-order: each node comes before its children, so lists built from it follow tree order.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * In the unmerged tree each node holds only its own texts, so a button's label appears as its
     * own entry. A node with several text entries adds all of them.
     */
    fun texts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun clickable(text: String): SemanticsNode {
        // When the same text is on screen twice, the last match in tree order is used, for example
        // a sheet's button over the screen behind it.
        val node = nodes().lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        // Walks up from the text node to the nearest ancestor that has an OnClick action, since a
        // label usually sits inside the clickable node. It fails if no ancestor has one.
        return generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: throw AssertionError("\"$text\" is not clickable")
    }

    /**
     * Enabled means the clickable node has no Disabled property. A missing text throws
     * AssertionError instead of returning false.
     */
    fun enabled(text: String): Boolean = clickable(text).config.getOrNull(SemanticsProperties.Disabled) == null

    /** Taps [text] as a finger would: the click action of the nearest clickable node around it, unless disabled. */
    fun click(text: String) {
        val node = clickable(text)
        // A disabled node is not clicked and the looper still steps, so clicking a disabled button
        // has no visible effect and no error.
        if (node.config.getOrNull(SemanticsProperties.Disabled) == null) {
            node.config[SemanticsActions.OnClick].action?.invoke()
        }
        step()
    }

    /** Ticks the [index]th checkbox on screen, in drawing order. */
    fun tick(index: Int) {
        // Only toggleable nodes count, in pre-order. An index past the last checkbox throws
        // IndexOutOfBoundsException.
        nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[index]
            .config[SemanticsActions.OnClick].action?.invoke()
        step()
    }

    /** Types [text] into the first text field on screen, as the keyboard would. */
    fun type(text: String) {
        // SetText replaces the field's whole content and does not append to it.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(text))
        step()
    }

    /** Lets the main looper run in steps of 100 ms until [done] holds or 20 s pass: the stand-in answers on another thread. */
    fun waitFor(done: () -> Boolean) {
        // The deadline uses wall-clock time. On timeout the method just returns without throwing,
        // so callers assert afterwards.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            step()
            // The short sleep gives the backend's thread time to answer between looper steps.
            Thread.sleep(20)
        }
    }

    /**
     * idleFor moves Robolectric's clock forward 100 ms and runs the main-looper tasks due by then,
     * including posts delayed within that window.
     */
    fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    companion object {
        /**
         * The device's network has internet access (InternetStatus, which the list checks before loading).
         */
        fun online() {
            // online() must run before a screen checks the network, and it marks only the active
            // network as having internet access.
            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }
    }
}
