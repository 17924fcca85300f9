/*
 * Holds one navigation destination id, the orders fragment's.
 */
package routes

import ru.ixvaza.app.R

/** Destinations of the orders graph that the order screens pop to. */
object NavRoutes {
    val ORDERS: Int = R.id.ordersFragment
}
