/*
 * Shapes one compared product for the comparison screen: its listing data, its grouped
 * specifications, the price block's cart status and its subscription.
 */
package items

import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.compose.components.price.BlockPriceCartStatus

/** A compared product with its specification groups, its cart status and whether the user awaits its arrival. */
data class CompareItem(
    val product: ListingProduct,
    val sections: List<CompareSection>,
    val status: BlockPriceCartStatus,
    val isSubscribed: Boolean,
)

/** A specification group of a compared product. */
data class CompareSection(val title: String, val values: List<CompareValue>?)

/**
 * One named value within a section; a section's list of them may be null.
 */
data class CompareValue(val name: String, val value: String)
