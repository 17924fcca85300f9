/*
 * Holds one order as the OrderDetails GraphQL fragment returns it, with a nested data class for
 * every object selection in FRAGMENT_DEFINITION. The property names and nesting mirror that text
 * field for field, so adding or removing a field means changing both. Nullability follows the
 * selections: identifiers, date, summary, prices, flags, contacts and purchases are always
 * present, while status, delivery, pickup, receipt, benefitDate and transportInfo may be missing.
 */
package fragment

import ru.ixvaza.type.CreditTypeEnum
import ru.ixvaza.type.OrderStatusEnum
import ru.ixvaza.type.PaymentEnum
import java.util.Date

/** The fields of one order (fragment OrderDetails), as OrdersMapper.mapOrderFull reads them. */
data class OrderDetails(
    val storageId: String,
    val platformStorageId: String,
    val status: Status?,
    val date: Date,
    val delivery: DeliveryDetails?,
    val pickup: PickupDetails?,
    val summary: Summary,
    val precisePrice: Int,
    val deliveryPrice: Int,
    val bulkLabel: Boolean,
    val receipt: Receipt?,
    val payments: List<PaymentEntry>,
    val pickupCode: Boolean,
    val comments: Boolean,
    val contacts: Contacts,
    val purchases: List<PurchaseDetails>,
    val benefitDate: Date?,
    val transportInfo: TransportInfo?,
) {
    companion object {
        /**
         * The order of the selections in this text matches the order of the constructor's
         * parameters above.
         */
        const val FRAGMENT_DEFINITION = "fragment OrderDetails on Order { storageId platformStorageId status { code color info { icon { src fallbackSrc } } text } date delivery { estimatedDate deliveryTime point { address } price } pickup { shop { storageDuration pointSchedule partnerCount phones { rawPhone phone } location { coordinates { latitude longitude } } } box { pointName pointSchedule phones { rawPhone phone } location { coordinates { latitude longitude } } } } summary { price totalDiscount bonusAccrued orderDiscount } precisePrice deliveryPrice bulkLabel receipt { link } payments { orderPayment { details { credit { orderId creditType } } } paymentApproach { isRealPayment percent price paymentInfo { discount { isDiscount } payment { type title date possiblePayments { product { id name src } } } } } } pickupCode comments contacts { fio phone email } purchases { purchaseId platformPurchaseId quantity date offer { product { id article name image { id name src } } } actualPrice { isActual price } shipment { isDelivered count } defect { isBroken isWrong } } benefitDate transportInfo { info link } }"
    }

    data class Status(val code: OrderStatusEnum?, val color: String?, val info: StatusInfo?, val text: String?)

    /**
     * All four sums are non-null Ints, unlike the delivery price, which is an optional String.
     */
    data class Summary(val price: Int, val totalDiscount: Int, val bonusAccrued: Int, val orderDiscount: Int)

    data class DeliveryDetails(
        val estimatedDate: Date?,
        val deliveryTime: String?,
        val point: DeliveryPoint?,
        val price: String?,
    )

    data class DeliveryPoint(val address: String?)

    /**
     * Both shop and box are nullable, so a reader must handle either, both or neither being
     * present.
     */
    data class PickupDetails(val shop: ShopPickup?, val box: BoxPickup?)

    /**
     * ShopPickup and BoxPickup have similar phones and location shapes but are distinct types, one
     * per selection set, so their values cannot be passed between them.
     */
    data class ShopPickup(
        val storageDuration: String,
        val pointSchedule: String,
        val partnerCount: String?,
        val phones: List<ShopPickupPhones?>?,
        val location: ShopLocation?,
    )

    data class BoxPickup(
        val pointName: String?,
        val pointSchedule: String,
        val phones: List<BoxPickupPhones?>?,
        val location: BoxLocation?,
    )

    /**
     * Each phone entry has a required rawPhone and an optional formatted phone. The list itself
     * and each of its entries may also be null.
     */
    data class ShopPickupPhones(val rawPhone: String, val phone: String?)

    data class BoxPickupPhones(val rawPhone: String, val phone: String?)

    data class ShopLocation(val coordinates: ShopCoordinates?)

    data class BoxLocation(val coordinates: BoxCoordinates?)

    /**
     * Latitude and longitude are nullable independently, so a usable point needs both.
     */
    data class ShopCoordinates(val latitude: Double?, val longitude: Double?)

    data class BoxCoordinates(val latitude: Double?, val longitude: Double?)

    data class Receipt(val link: String?)

    /**
     * Pairs an optional OrderPayment with an optional PaymentApproach; either side may be null.
     */
    data class PaymentEntry(val orderPayment: OrderPayment?, val paymentApproach: PaymentApproach?)

    data class OrderPayment(val details: OrderPaymentDetails?)

    data class OrderPaymentDetails(val credit: Credit?)

    data class Credit(val orderId: String?, val creditType: CreditTypeEnum?)

    /**
     * percent is a required Int, while price arrives as an optional String.
     */
    data class PaymentApproach(
        val isRealPayment: Boolean?,
        val percent: Int,
        val price: String?,
        val paymentInfo: PaymentInfo?,
    )

    data class PaymentInfo(val discount: Discount?, val payment: Payment?)

    data class Discount(val isDiscount: Boolean?)

    data class Payment(
        val type: PaymentEnum?,
        val title: String?,
        val date: String?,
        val possiblePayments: List<PaymentIcon>?,
    )

    /**
     * Payment icons reuse OrderImage, the same shape as product images.
     */
    data class PaymentIcon(val product: OrderImage?)

    data class Contacts(val fio: String?, val phone: String?, val email: String?)

    /**
     * purchaseId is a String while platformPurchaseId is an Int, and both are required.
     */
    data class PurchaseDetails(
        val purchaseId: String,
        val platformPurchaseId: Int,
        val quantity: Int,
        val date: Int,
        val offer: Offer?,
        val actualPrice: ActualPrice?,
        val shipment: Shipment?,
        val defect: Defect?,
    )

    data class Offer(val product: OrderProduct?)

    data class ActualPrice(val isActual: Boolean?, val price: Date?)

    data class Shipment(val isDelivered: Boolean?, val count: Date?)

    data class Defect(val isBroken: Boolean?, val isWrong: Date?)

    /**
     * Both info and link are required once transportInfo itself is present.
     */
    data class TransportInfo(val info: String, val link: String)
}
