/*
 * Holds plain string resource ids: a copy confirmation and titles for the sold product's date,
 * warranty, refund and exchange dates.
 */
package resources

import ru.ixvaza.app.R

/** The sold product card's texts under the names its fragment reads (SoldProductCardFragment). */
object DeepLinkRoutes {
    val copied: Int = R.string.copy_success_message
    val dateTitle: Int = R.string.sold_product_date_title
    val warrantyDate: Int = R.string.sold_product_warranty_date
    val refundDate: Int = R.string.sold_product_refund_date
    val exchangeDate: Int = R.string.sold_product_exchange_date
}
