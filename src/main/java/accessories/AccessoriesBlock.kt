/*
 * An immutable cart block of titled product groups, which starts collapsed.
 */
package accessories

import ru.ixvaza.common.model.product.ShortProduct

/**
 * The cart's block of recommended accessories (CartState.accessoriesBlock): its groups of
 * products, and whether the user opened it.
 */
data class AccessoriesBlock(
    val title: String,
    val groups: List<Group>,
    val isExpanded: Boolean = false,
) {
    /**
     * One titled row of products inside the block.
     */
    data class Group(val title: String, val items: List<ShortProduct>)
}
