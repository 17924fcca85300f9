package webview

/** The cart as the page last reported it: the number of products and their total price. */
data class CartState(val count: Int, val totalPrice: Int)
