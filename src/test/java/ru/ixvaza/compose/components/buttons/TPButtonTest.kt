/*
 * Renders TPButtonPrimary inside TPTheme in a ComponentActivity, then checks its text and triggers
 * its click through Compose semantics found by walking the view tree. The click is invoked from
 * the semantics action, so no touch events are simulated.
 */
package ru.ixvaza.compose.components.buttons

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ixvaza.compose.theme.TPTheme

@RunWith(RobolectricTestRunner::class)
class TPButtonTest {

    /**
     * The same depth-first search for the Compose root as in ComposeFragmentTest.
     */
    private fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun primaryButtonShowsItsTextInTheThemeAndPassesClicks() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        activity.setContent {
            TPTheme { TPButtonPrimary(text = "В корзину", onClick = { clicks++ }) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val owner = root(activity.window.decorView)!!.semanticsOwner

        // Searches the merged tree for the first node that has a click action.
        fun button() = nodes(owner.rootSemanticsNode).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // The unmerged tree gives each Text node's own text.
        fun texts() = nodes(owner.unmergedRootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

        // A single text is expected, so a duplicated label fails the test.
        assertEquals(listOf("В корзину"), texts())
        button().config[SemanticsActions.OnClick].action!!.invoke()
        // One invocation must give exactly one click.
        assertEquals(1, clicks)
    }
}
