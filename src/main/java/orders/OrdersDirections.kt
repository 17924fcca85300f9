/*
 * Wraps the navigation action to the orders list in a NavDirections without arguments; the private
 * constructor leaves the companion factory as the only way in.
 */
package orders

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

/** The action that opens the orders list. */
class OrdersDirections private constructor() {
    companion object {
        fun actionToOrders(): NavDirections = ActionOnlyNavDirections(R.id.action_to_orders)
    }
}
