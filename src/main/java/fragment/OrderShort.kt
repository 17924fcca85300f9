/*
 * Holds one order of the orders list as the OrderShort fragment returns it. It is a slimmer
 * counterpart of OrderDetails: it has the same ids, status and date, but only the total price, the
 * storage periods and a price per purchase. Its nested classes mirror FRAGMENT_DEFINITION field
 * for field. StatusInfo, StatusIcon, OrderProduct and OrderImage, declared below, are shared with
 * OrderDetails.
 */
package fragment

import ru.ixvaza.type.OrderStatusEnum
import java.util.Date

/** The order fields of the orders list (fragment OrderShort), as OrdersMapper.mapOrdersShort reads them. */
data class OrderShort(
    val platformStorageId: String,
    val storageId: String,
    val status: StatusShort?,
    val date: Date,
    val delivery: DeliveryShort?,
    val pickup: PickupShort?,
    val summary: Summary,
    val isBroken: Boolean,
    val purchases: List<PurchaseShort>,
) {
    companion object {
        const val FRAGMENT_DEFINITION = "fragment OrderShort on Order { platformStorageId storageId status { code color info { icon { src fallbackSrc } } text } date delivery { estimatedDate pointDelivery } pickup { shop { storagePeriod } box { storagePeriod } } summary { price } isBroken purchases { purchaseId platformPurchaseId quantity price offer { product { id article name image { id name src } } } } }"
    }

    /**
     * Has the same fields as OrderDetails.Status but is a separate type, so the two are not
     * interchangeable.
     */
    data class StatusShort(val code: OrderStatusEnum?, val color: String?, val info: StatusInfo?, val text: String?)

    data class DeliveryShort(val estimatedDate: Date?, val pointDelivery: String?)

    /**
     * Both shop and box map to PickupPoint, because each selects only storagePeriod.
     */
    data class PickupShort(val shop: PickupPoint?, val box: PickupPoint?)

    data class PickupPoint(val storagePeriod: String?)

    data class Summary(val price: Int)

    /**
     * Each purchase carries a required Int price.
     */
    data class PurchaseShort(
        val purchaseId: String,
        val platformPurchaseId: Int,
        val quantity: Int,
        val price: Int,
        val offer: Offer?,
    )

    data class Offer(val product: OrderProduct?)
}

/** The status' icon block, shared by OrderShort and OrderDetails. */
data class StatusInfo(val icon: StatusIcon?)

data class StatusIcon(val src: String?, val fallbackSrc: String?)

/** A purchased product as the order fragments carry it. */
data class OrderProduct(val id: String, val article: String, val name: String, val image: OrderImage?)

/** An image (product, payment icon) of the order fragments. */
data class OrderImage(val id: String?, val name: String?, val src: String?)
