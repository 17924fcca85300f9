/*
 * ViewPager2 setup helpers. They add spacing decoration from dimension resources, find the
 * fragment shown on the current page, and configure the adapter, the offscreen limit and an
 * optional page transformer.
 */
package app.extensions

import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.views.LinearDividerItemDecoration
import ru.ixvaza.app.presentation.views.PagePaddingTransformer

fun ViewPager2.addPageMargins(
    @DimenRes space: Int = R.dimen.margin_12,
    @DimenRes edgeSpacing: Int = R.dimen.margin_16,
    showFirstVerticalDivider: Boolean = false,
    showLastVerticalDivider: Boolean = false,
    showFirstHorizontalDivider: Boolean = false,
    showLastHorizontalDivider: Boolean = false,
) {
    // The dimension resources are converted to pixels here before they are passed to the
    // decoration.
    addItemDecoration(
        LinearDividerItemDecoration(
            context.resources.getDimensionPixelSize(space),
            context.resources.getDimensionPixelSize(edgeSpacing),
            showFirstVerticalDivider,
            showLastVerticalDivider,
            showFirstHorizontalDivider,
            showLastHorizontalDivider,
        ),
    )
}

/**
 * Looks up the fragment tagged "f" plus the current position, for example f2 for page 2. It
 * returns null unless the adapter registered that page under that tag.
 */
fun ViewPager2.getCurrentFragment(fragmentManager: FragmentManager): Fragment? =
    fragmentManager.findFragmentByTag("f$currentItem")

fun ViewPager2.setupPager(
    adapter: RecyclerView.Adapter<*>,
    offscreenLimit: Int = 3,
    transformPages: Boolean = false,
) {
    this.adapter = adapter
    offscreenPageLimit = offscreenLimit
    // Child 0 is the pager's inner RecyclerView, and this turns off its nested scrolling. The ?.
    // call skips the step if no child exists yet.
    getChildAt(0)?.isNestedScrollingEnabled = false
    if (transformPages) setPageTransformer(PagePaddingTransformer())
}
