/*
 * Maps the cart's names to the app's generated navigation ids, so cart code needs no direct
 * reference to the app's R class. The values are read once, when the object is first used.
 */
package destinations

import ru.ixvaza.app.R

/**
 * The navigation ids of the screens and sheets the cart opens directly (CartDestinations).
 */
object DestinationIds {
    val cart: Int = R.id.cartFragment
    val catalog: Int = R.id.catalog_graph
    val registration: Int = R.id.registration_bottom_sheet_graph
    val quantity_picker: Int = R.id.quantityPickerBottomSheet
    val price_info: Int = R.id.cartPriceInfo
    val select_gift: Int = R.id.cartSelectGiftBottomSheet
    val select_gifts: Int = R.id.cartSelectGiftsFragment
    val label_description: Int = R.id.cartLabelDescription
    /**
     * The name related_products does not match the name of the sheet id it points to; this line is
     * the only place that links the two.
     */
    val related_products: Int = R.id.cartAeroflotBottomSheet
    val cart_count: Int = R.id.cartCountSheet
    val gifts: Int = R.id.cartGiftsSheet
    val cart_summary: Int = R.id.cartSummarySheet
    val restricted_products: Int = R.id.creditRestrictionsBottomSheet
    val partner_loyalty_program: Int = R.id.cartPartnerLoyaltyProgramBottomSheet
}
