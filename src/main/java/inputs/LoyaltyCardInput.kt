package inputs

/** One loyalty card of a LoyaltyInput, by its number. */
data class LoyaltyCardInput(
    val number: String,
)
