package routes

import ru.ixvaza.app.R

/** Dialog destinations that screens open by id (SelectForRequestScreenDestinations). */
object DialogRoutes {
    /** The quantity picker sheet (ru.ixvaza.quantitypicker.QuantityPickerBottomSheet). */
    val QUANTITY_PICKER: Int = R.id.quantityPickerBottomSheet
}
