/*
 * Holds one shared string id, the order number validation error.
 */
package core

import ru.ixvaza.app.R

/** The string resources that the shared validators take their messages from. */
object ResourceIds {
    val ORDER_NUMBER_ERROR: Int = R.string.validation_order_number_error
}
