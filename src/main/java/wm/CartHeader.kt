package wm

/** The title of the payment sheet's cart. */
data class CartHeader(val value: String)
