/*
 * Groups attribute resource ids into one array per custom view, each value read back by its index
 * here.
 */
package app.navigation.directions

import ru.ixvaza.app.R

/** The attribute sets the app's custom views read, in the index order the views read them. */
object StyleableAttrs {
    /**
     * Order matters: moving an entry shifts the index its value is read at, e.g. searchReadOnly is
     * index 2.
     */
    val CustomSearchView = intArrayOf(
        R.attr.searchActionIcon, R.attr.searchHideKeyboard, R.attr.searchReadOnly, R.attr.searchTextHint,
    )

    val EmptyView = intArrayOf(
        R.attr.emptyButtonText, R.attr.emptyComment, R.attr.emptyIcon, R.attr.emptyTitle, R.attr.emptyTitleStyle,
    )

    val BADGE = intArrayOf(
        R.attr.loyaltyBadgeColor, R.attr.loyaltyBadgeTextColor, R.attr.loyaltyBadgeTextSize, R.attr.loyaltyBadgeText,
    )

    val CustomNavigationViewItem = intArrayOf(R.attr.navigationType)

    val EmptyCatalogView = intArrayOf(R.attr.isWithFilter)
}
