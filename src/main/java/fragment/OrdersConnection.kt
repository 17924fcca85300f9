/*
 * Holds one page of orders, each wrapped twice (items, then order) as the OrdersConnection
 * fragment nests them.
 */
package fragment

/** A page of the user's orders (fragment OrdersConnection). */
data class OrdersConnection(val items: OrdersConnectionItems?) {
    companion object {
        const val FRAGMENT_DEFINITION = "fragment OrdersConnection on OrderConnection { items { items { order { ...OrderShort } } } }"
    }

    data class OrdersConnectionItems(val items: List<Item>)

    data class Item(val order: OrderShort)
}
