package compare

/**
 * A category of the user's compare list; [entryId] is the compare list's own entry for it,
 * [productsCount] the number of its products in the list.
 */
data class CompareCategory(val id: String, val title: String, val url: String, val icon: String?, val entryId: String, val productsCount: Int = 0)
