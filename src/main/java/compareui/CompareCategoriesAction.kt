/*
 * Lists, as one sealed type, what the compare categories screen can ask of its view model: moving
 * to other screens, opening or closing a category's sheet, deleting a category and reloading.
 * Objects carry no data; the others carry the category they concern.
 */
package compareui

import compare.CompareCategory

/** What the compare categories screen asks of CompareCategoriesViewModel.onAction. */
sealed interface CompareCategoriesAction {
    /** The category's catalog section, to add products to it. */
    data class OpenSection(val section: CompareCategory) : CompareCategoriesAction
    object Search : CompareCategoriesAction
    data class CompareProducts(val category: CompareCategory) : CompareCategoriesAction
    data class ShowActions(val category: CompareCategory) : CompareCategoriesAction
    data class DeleteCategory(val category: CompareCategory) : CompareCategoriesAction
    object HideSheet : CompareCategoriesAction
    object Back : CompareCategoriesAction
    object Refresh : CompareCategoriesAction
    object Home : CompareCategoriesAction
    object Internal : CompareCategoriesAction
}
