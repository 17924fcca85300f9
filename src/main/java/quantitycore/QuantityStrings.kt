/*
 * Holds the picker's confirm button text as a string resource id.
 */
package quantitycore

import ru.ixvaza.app.R

/** The quantity picker's texts. */
object QuantityStrings {
    val confirmButton: Int = R.string.quantity_picker_confirm
}
