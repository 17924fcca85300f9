/*
 * isAvailable and items as the related selection of RELATED returns them.
 */
package f60

/** The items added to a cart line (services, warranties, accessories). */
data class RelatedItemsDto(
    val isAvailable: Boolean,
    val items: List<Item>,
) {
    data class Item(val item: RelatedItemDto)
}
