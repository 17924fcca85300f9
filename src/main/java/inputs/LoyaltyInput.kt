package inputs

/** The loyalty cards to apply to the cart (GraphQL input LoyaltyInput). */
data class LoyaltyInput(
    val loyaltyCards: List<LoyaltyCardInput>,
)
