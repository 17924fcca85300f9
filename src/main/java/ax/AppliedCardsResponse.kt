/*
 * Declares only AppliedCard, whose number is always expected while its name may be missing.
 */
package ax

/** The loyalty cards applied to a cart (payload.items of operations.AppliedLoyaltyItemsQuery), as CartMapper.mapLoyaltyCards reads them. */
class AppliedCardsResponse {
    data class AppliedCard(
        val name: String?,
        val number: String,
    )
}
