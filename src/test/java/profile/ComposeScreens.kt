package profile

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.fragment.app.DialogFragment
import launcher.StartLauncher
import androidx.compose.runtime.snapshots.Snapshot
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.idle
import testing.openDashboard

/**
 * Lets the main looper run until [done] holds or [timeoutMillis] pass (the stand-in answers on another
 * thread). Compose's global snapshot manager runs on a dispatcher kept from the sandbox's first test,
 * whose pending dispatch the looper's reset between tests drops, so state written outside composition
 * is announced here as that manager would.
 */
fun runUntil(timeoutMillis: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done() && System.currentTimeMillis() < end) {
        Snapshot.sendApplyNotifications()
        idle()
        Thread.sleep(50)
    }
    Snapshot.sendApplyNotifications()
    idle()
}

/**
 * MainActivity on the profile's graph, as the bar's profile item opens it. The device's animator
 * duration scale is 0 (a user's setting that Compose follows): the loyalty cards' endless orbit
 * would otherwise recompose the profile on every frame that the looper's idling runs.
 */
fun profileScreen(backend: BackendStandIn): MainActivity {
    StartLauncher.pointEndpointsAt(backend.url)
    android.provider.Settings.Global.putFloat(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
        android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    val activity = openDashboard()
    idle()
    activity.navController.navigate(R.id.profile_graph)
    return activity
}

/** The texts of the Compose screens shown in the activity. */
fun texts(activity: MainActivity): List<String> = nodes(activity).flatMap { n ->
    n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
}

/** Clicks the Compose element that shows [text] (or its nearest clickable parent); a disabled one takes no tap. */
fun tap(activity: MainActivity, text: String) {
    var node: SemanticsNode? = nodeWith(activity, text)
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    check(!node!!.config.contains(SemanticsProperties.Disabled)) { "\"$text\" is disabled" }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Clicks the top bar's first action icon: the first clickable of the back icon's row after it. */
fun tapBarAction(activity: MainActivity) {
    var back: SemanticsNode? = nodeWith(activity, "Back")
    while (back!!.config.getOrNull(SemanticsActions.OnClick) == null) back = back.parent
    val row = back.boundsInWindow
    nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInWindow.top == row.top &&
        it.boundsInWindow.bottom == row.bottom && it.boundsInWindow.left >= row.right }
        .minBy { it.boundsInWindow.left }.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [value] into the text field that now holds [current]. */
fun type(activity: MainActivity, current: String, value: String) {
    val field = nodes(activity).first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == current }
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
}

/** The laid-out text of the text field that now holds [current], with the style it is drawn in. */
fun textLayout(activity: MainActivity, current: String): TextLayoutResult {
    val field = nodes(activity).first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == current }
    return mutableListOf<TextLayoutResult>().also { field.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }.single()
}

/** Whether the clickable element that shows [text] is disabled. */
fun isDisabled(activity: MainActivity, text: String): Boolean {
    var node: SemanticsNode? = nodeWith(activity, text)
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    return node!!.config.contains(SemanticsProperties.Disabled)
}

/** The element that shows [text], or whose icon is described by it. */
private fun nodeWith(activity: MainActivity, text: String): SemanticsNode =
    nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) }

/** The activity's window and the windows of the dialogs (sheets) its navigation shows. */
private fun nodes(activity: MainActivity): List<SemanticsNode> {
    val dialogs = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
        .mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }
    return (listOf(activity.window.decorView) + dialogs).flatMap { composeRoots(it) }
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
}

private fun composeRoots(view: View): List<ViewRootForTest> = listOfNotNull(view as? ViewRootForTest) +
    ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
