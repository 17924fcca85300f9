package quantitycore

import ru.ixvaza.app.R

/** String resources of the quantity picker sheet. */
object QuantityStrings {
    val confirmButton: Int = R.string.quantity_picker_confirm
}
