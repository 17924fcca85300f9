/*
 * Holds the compare categories screen as one immutable value. The defaults describe the first
 * frame, signed out and loading with no categories, no error and no sheet, so every update is a
 * copy of it.
 */
package compareui

import compare.CompareCategory
import errors.ErrorState

/**
 * The compare categories screen as CompareCategoriesViewModel keeps it; personalAccountUrl is the
 * game button's animation URL, if shown here.
 */
data class CompareCategoriesState(
    val signedIn: Boolean = false,
    val isLoading: Boolean = true,
    val error: ErrorState? = null,
    val categories: List<CompareCategory> = emptyList(),
    val sheet: Sheet? = null,
    val personalAccountUrl: String? = null,
) {
    /** The sheet over the list: a category's actions (add products, delete). */
    sealed interface Sheet {
        data class Actions(val category: CompareCategory) : Sheet
    }
}
