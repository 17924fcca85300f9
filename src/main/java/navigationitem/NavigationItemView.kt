/*
 * Forwards selection, type, callback and badge calls to its first child view, which the layout has
 * to supply. The child is looked up and cast again on every call, and this view keeps no state of
 * its own.
 */
package navigationitem

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import navigation.SelectableNavigationItem
import ru.ixvaza.app.data.model.main.NavigationEnum
import ru.ixvaza.app.presentation.views.bottomview.CustomLottieNavigationViewItem
import ru.ixvaza.app.presentation.views.bottomview.CustomNavigationViewItem

/**
 * One place of the bottom bar (navigation_view): it holds the item declared inside it in the
 * layout, a CustomNavigationViewItem or, for the main tab, a CustomLottieNavigationViewItem.
 */
class NavigationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Reads child 0 on each access; if there is no child, or the child is not a
     * SelectableNavigationItem, the cast throws.
     */
    private val item: SelectableNavigationItem
        get() = getChildAt(0) as SelectableNavigationItem

    fun getItemSelected(): Boolean = item.itemSelected

    fun setItemSelected(selected: Boolean) {
        item.itemSelected = selected
    }

    /**
     * The lottie item is checked first; any other child must be a CustomNavigationViewItem, or the
     * cast throws ClassCastException.
     */
    fun getNavigationType(): NavigationEnum = when (val view = item) {
        is CustomLottieNavigationViewItem -> view.navigationType
        else -> (view as CustomNavigationViewItem).navigationType
    }

    /**
     * Uses the same branching as getNavigationType and hands the callback to whichever item class
     * the child is.
     */
    fun setNavigationCallback(navigationCallback: (NavigationEnum) -> Unit) = when (val view = item) {
        is CustomLottieNavigationViewItem -> view.setNavigationCallback(navigationCallback)
        else -> (view as CustomNavigationViewItem).setNavigationCallback(navigationCallback)
    }

    /** Only the items with a label have a badge (the bar shows it on the cart). */
    fun setBadgeCount(count: Int) {
        (item as? CustomNavigationViewItem)?.setBadgeCount(count)
    }
}
