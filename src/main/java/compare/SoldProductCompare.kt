package compare

/** A product in the user's compare list. */
data class SoldProductCompare(val productId: String)
