package compose

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import content.ContentVisibility
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ixvaza.compose.components.price.BlockPriceM
import ru.ixvaza.compose.theme.TPTheme

/**
 * The M price block in the app's theme: its price with the crossed-out price above it, and the
 * crossed-out price gone when the visibility turns the price row off.
 */
@RunWith(RobolectricTestRunner::class)
class BlockPriceMTest {

    @Test
    fun showsThePriceAndTheCrossedOutPriceOnlyWithThePriceRow() {
        val visibility = mutableStateOf(
            ContentVisibility(
                hasPrice = true, hasBonus = false, hasSecondaryButton = false, hasPrimaryButton = true,
                isPriceRowVisible = true, isIconsVisible = true,
            )
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            TPTheme { BlockPriceM(oldPrice = 12990, price = 15990, contentVisibility = visibility.value) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val owner = root(activity.window.decorView)!!.semanticsOwner
        fun texts() = nodes(owner.unmergedRootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

        assertEquals(listOf("15 990\u00A0₽", "12 990\u00A0₽"), texts())

        visibility.value = visibility.value.copy(isPriceRowVisible = false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("12 990\u00A0₽"), texts())
    }

    private fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
