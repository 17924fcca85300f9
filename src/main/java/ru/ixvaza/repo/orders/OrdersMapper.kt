/*
 * Converts GraphQL order fragments (full order details, short order list items, possible payments,
 * claim answers and cancel reasons) into the repository's User* order models, and builds the
 * OrderFilter input sent to the server. The entry points mapOrderFull and mapOrdersShort pass each
 * section of an order to a private helper for status, delivery, pickup, payments, discounts,
 * contacts and purchases. Product and image conversion is handed to the injected ProductMapper.
 * Missing nested values either fall back through orDefault/orDefaultDouble or stay null, depending
 * on the helper. The class keeps no mutable state; date output depends only on the system clock
 * and the system default time zone.
 */
package ru.ixvaza.repo.orders

import app.extensions.orDefaultDouble
import com.apollographql.apollo3.api.Optional
import extensions.orDefault
import fields.Email
import fields.Name
import operations.CancelOrderReasonsQuery
import ru.ixvaza.common.domain.field.Phone
import fragment.OrderDetails
import fragment.OrderShort
import fragment.OrdersConnection
import fragment.PossiblePaymentList
import input.OrderFilter
import mappers.ProductMapper
import ru.ixvaza.repo.orders.model.OrderListFilter
import ru.ixvaza.repo.orders.model.OrderPeriodType
import ru.ixvaza.repo.orders.model.UserContacts
import ru.ixvaza.repo.orders.model.UserDiscount
import ru.ixvaza.repo.orders.model.UserOrderCancelReason
import ru.ixvaza.repo.orders.model.UserOrderDeliveryFull
import ru.ixvaza.repo.orders.model.UserOrderDeliveryShort
import ru.ixvaza.repo.orders.model.UserOrderFull
import ru.ixvaza.repo.orders.model.UserOrderPayment
import ru.ixvaza.repo.orders.model.UserOrderPaymentEnum
import ru.ixvaza.repo.orders.model.UserOrderPaymentReceipt
import ru.ixvaza.repo.orders.model.UserOrderPickupBoxBerryFull
import ru.ixvaza.repo.orders.model.UserOrderPickupBoxBerryShort
import ru.ixvaza.repo.orders.model.UserOrderPickupCoordinates
import ru.ixvaza.repo.orders.model.UserOrderPickupFull
import ru.ixvaza.repo.orders.model.UserOrderPickupPhones
import ru.ixvaza.repo.orders.model.UserOrderPickupShopFull
import ru.ixvaza.repo.orders.model.UserOrderPickupShopShort
import ru.ixvaza.repo.orders.model.UserOrderPickupShort
import ru.ixvaza.repo.orders.model.UserOrderPossiblePayment
import ru.ixvaza.repo.orders.model.UserOrderPossiblePayments
import ru.ixvaza.repo.orders.model.UserOrderShort
import ru.ixvaza.repo.orders.model.UserOrderStatus
import ru.ixvaza.repo.orders.model.UserOrderTransportInfo
import ru.ixvaza.repo.orders.model.UserPurchaseFull
import ru.ixvaza.repo.orders.model.UserPurchaseShort
import ru.ixvaza.repo.orders.model.toUserOrderStatus
import ru.ixvaza.type.OrderStatusFilterEnum
import ru.ixvaza.type.PaymentEnum
import ru.ixvaza.type.PeriodFilterEnum
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Stateless apart from productMapper, so one instance can serve any number of mapping calls.
 */
class OrdersMapper(
    private val productMapper: ProductMapper,
) {
    /**
     * Turns a Date into a Russian day-and-month label in the system default time zone. The year is
     * shown only when it differs from the current year: a date this year prints as day plus full
     * month name, and a date from any other year gets the four-digit year appended. Near midnight,
     * a change of device time zone can move the printed day.
     */
    private fun formatDate(date: Date): String {
        val localDate = date.toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
        // Read on every call, so the same stored Date can print without a year now and with one
        // after the calendar year changes.
        val currentYear = LocalDate.now().year
        val formatter = if (localDate.year == currentYear) {
            DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))
        } else {
            DateTimeFormatter.ofPattern("d MMMM yyyy", Locale("ru"))
        }
        return localDate.format(formatter)
    }

    /**
     * Both helpers exist only because the generated box and shop coordinate types are distinct. A
     * missing object or coordinate falls back to orDefaultDouble's value, so a pickup always gets
     * a coordinates object and never null.
     */
    private fun boxCoordinates(coordinates: OrderDetails.BoxCoordinates?) = UserOrderPickupCoordinates(
        lat = coordinates?.latitude.orDefaultDouble(),
        lng = coordinates?.longitude.orDefaultDouble()
    )

    private fun shopCoordinates(coordinates: OrderDetails.ShopCoordinates?) = UserOrderPickupCoordinates(
        lat = coordinates?.latitude.orDefaultDouble(),
        lng = coordinates?.longitude.orDefaultDouble()
    )

    /**
     * Reads the same payment entries as mapPayments but keeps only those whose approach reports a
     * discount. Entries are dropped when the approach is null, when paymentInfo, discount or
     * isDiscount is null, or when isDiscount is false. A kept entry's amount is its percent
     * divided by 100.
     */
    private fun mapDiscounts(list: List<OrderDetails.PaymentEntry>): List<UserDiscount> =
        list.asSequence().map { it.paymentApproach }
            .filterNotNull()
            .map paymentApproach@ {
                // The labeled return turns an unknown discount flag into a skipped entry instead
                // of treating it as false; the final filterNotNull removes these nulls.
                val isRealPayment = it.paymentInfo?.discount?.isDiscount ?: return@paymentApproach null
                val paymentApproach = it.paymentInfo?.payment
                // A non-discount entry also returns null here, so only true flags reach the result
                // list.
                val info = if (isRealPayment) {
                    UserDiscount(
                        name = paymentApproach?.title.orDefault(),
                        amount = it.percent / 100
                    )
                } else return@paymentApproach null
                info
            }
            .filterNotNull()
            .toList()

    /**
     * Name and phone always get a value through orDefault. Email is wrapped only when present, so
     * a missing email stays null instead of becoming an Email with a default value.
     */
    private fun mapContacts(contacts: OrderDetails.Contacts) =
        UserContacts(
            name = Name(contacts.fio.orDefault()),
            phone = Phone(contacts.phone.orDefault()),
            email = (contacts.email as String?)?.let { Email(it) },
        )

    /**
     * No receipt in the response means no receipt model, not an empty link.
     */
    private fun mapReceipt(receipt: OrderDetails.Receipt?) = receipt?.let {
        UserOrderPaymentReceipt(
            link = receipt.link
        )
    }

    /**
     * Maps the server enum to the domain enum name for name. UNKNOWN__, which Apollo uses for
     * server values the generated schema does not know, gives null, the same as a null input. The
     * when is exhaustive, so a new PaymentEnum constant will not compile until it is mapped here.
     */
    private fun mapPaymentEnum(pe: PaymentEnum?) = pe?.let {
        when (pe) {
            PaymentEnum.UNKNOWN__ -> null
            PaymentEnum.ALIEXPRESS -> UserOrderPaymentEnum.ALIEXPRESS
            PaymentEnum.APPLE_PAY -> UserOrderPaymentEnum.APPLE_PAY
            PaymentEnum.BERU -> UserOrderPaymentEnum.BERU
            PaymentEnum.BERU_DSBS -> UserOrderPaymentEnum.BERU_DSBS
            PaymentEnum.AEROFLOT_BONUS -> UserOrderPaymentEnum.AEROFLOT_BONUS
            PaymentEnum.SB -> UserOrderPaymentEnum.SB
            PaymentEnum.IXVAZA_BONUS -> UserOrderPaymentEnum.IXVAZA_BONUS
            PaymentEnum.CASHLESS_TRANSFER -> UserOrderPaymentEnum.CASHLESS_TRANSFER
            PaymentEnum.COUPON -> UserOrderPaymentEnum.COUPON
            PaymentEnum.KR -> UserOrderPaymentEnum.KR
            PaymentEnum.LETO_BANK -> UserOrderPaymentEnum.LETO_BANK
            PaymentEnum.PAYLATE -> UserOrderPaymentEnum.PAYLATE
            PaymentEnum.VK_PAY -> UserOrderPaymentEnum.VK_PAY
            PaymentEnum.CVC_CARD -> UserOrderPaymentEnum.CVC_CARD
            PaymentEnum.DISCOUNT_BUNDLE -> UserOrderPaymentEnum.DISCOUNT_BUNDLE
            PaymentEnum.GIFT_BUNDLE -> UserOrderPaymentEnum.GIFT_BUNDLE
            PaymentEnum.GIFT_CARD -> UserOrderPaymentEnum.GIFT_CARD
            PaymentEnum.GOOGLE_PAY -> UserOrderPaymentEnum.GOOGLE_PAY
            PaymentEnum.HOME_CREDIT_MARKET -> UserOrderPaymentEnum.HOME_CREDIT_MARKET
            PaymentEnum.FORWARD_LEASING -> UserOrderPaymentEnum.FORWARD_LEASING
            PaymentEnum.OZON -> UserOrderPaymentEnum.OZON
            PaymentEnum.PERSONAL_DISCOUNT -> UserOrderPaymentEnum.PERSONAL_DISCOUNT
            PaymentEnum.POCHTA_BANK -> UserOrderPaymentEnum.POCHTA_BANK
            PaymentEnum.PRESENT_EASY_VTB -> UserOrderPaymentEnum.PRESENT_EASY_VTB
            PaymentEnum.RECEIVING -> UserOrderPaymentEnum.RECEIVING
            PaymentEnum.RECEIVING_CARD -> UserOrderPaymentEnum.RECEIVING_CARD
            PaymentEnum.SBERBANK_BNPL -> UserOrderPaymentEnum.SBERBANK_BNPL
            PaymentEnum.VTB_COLLECTION_NEW -> UserOrderPaymentEnum.VTB_COLLECTION_NEW
            PaymentEnum.YANDEX_GO -> UserOrderPaymentEnum.YANDEX_GO
            PaymentEnum.YANDEX_PAY -> UserOrderPaymentEnum.YANDEX_PAY
            PaymentEnum.SBP_QR -> UserOrderPaymentEnum.SBP_QR
            PaymentEnum.ONLINE -> UserOrderPaymentEnum.ONLINE
            PaymentEnum.PAY_QR -> UserOrderPaymentEnum.PAY_QR
            PaymentEnum.SBER_PAY -> UserOrderPaymentEnum.SBER_PAY
            PaymentEnum.SBERCREDIT -> UserOrderPaymentEnum.SBERCREDIT
            PaymentEnum.VSEGDA_DA -> UserOrderPaymentEnum.VSEGDA_DA
            PaymentEnum.PAY_LATE -> UserOrderPaymentEnum.PAY_LATE
            PaymentEnum.PAY_LATE_DEFERRED -> UserOrderPaymentEnum.PAY_LATE_DEFERRED
            PaymentEnum.SBER_MARKET -> UserOrderPaymentEnum.SBER_MARKET
            PaymentEnum.YANDEX_SPLIT -> UserOrderPaymentEnum.YANDEX_SPLIT
            PaymentEnum.TINKOFF_PAY -> UserOrderPaymentEnum.TINKOFF_PAY
            PaymentEnum.TINKOFF_BROKER -> UserOrderPaymentEnum.TINKOFF_BROKER
            PaymentEnum.WILDBERRIES -> UserOrderPaymentEnum.WILDBERRIES
        }
    }

    /**
     * Produces exactly one UserOrderPayment per entry, in input order and with no filtering, so
     * discount entries also appear in this list. isMain is false when the approach is missing, and
     * icons are built by productMapper.mapImage for each possible payment, falling back through
     * orDefault when there are none.
     */
    private fun mapPayments(list: List<OrderDetails.PaymentEntry>): List<UserOrderPayment> =
        list.map { payment ->
            val orderPayment = payment.orderPayment
            val paymentApproach = payment.paymentApproach

            // Shared shortcut for the title, icons and description; the code field reads the type
            // through the full chain to the same object.
            val paymentInfo = paymentApproach?.paymentInfo?.payment
            UserOrderPayment(
                id = orderPayment?.details?.credit?.orderId.orDefault(),
                code = mapPaymentEnum(paymentApproach?.paymentInfo?.payment?.type),
                isMain = paymentApproach?.isRealPayment ?: false,
                amount = paymentApproach?.percent.orDefault(),
                name = paymentInfo?.title.orDefault(),
                creditType = orderPayment?.details?.credit?.creditType?.rawValue.orDefault(),
                icons = paymentInfo?.possiblePayments?.map { phones ->
                    productMapper.mapImage(phones.product)
                }.orDefault(),
                description = paymentInfo?.date.orDefault(),
                paymentLink = paymentApproach?.price.orDefault(),
            )
        }

    /**
     * Track number and link are copied as-is; a missing transport block yields null.
     */
    private fun mapTransportInfo(info: OrderDetails.TransportInfo?) = info?.let {
        UserOrderTransportInfo(
            trackNumber = info.info,
            trackLink = info.link
        )
    }

    /**
     * Used by mapPickupFull with mapNotNull, so a null phone entry is dropped from the list rather
     * than kept as null. rawPhone is wrapped in Phone, and the phone field is passed through
     * unwrapped.
     */
    private fun mapBoxPickupPhones(phones: OrderDetails.BoxPickupPhones?) =
        phones?.let {
            UserOrderPickupPhones(
                mainPhone = Phone(phones.rawPhone),
                extensionPhone = phones.phone
            )
        }

    /**
     * Same mapping as the box variant, duplicated for the separate generated shop phone type.
     */
    private fun mapShopPickupPhones(phones: OrderDetails.ShopPickupPhones?) =
        phones?.let {
            UserOrderPickupPhones(
                mainPhone = Phone(phones.rawPhone),
                extensionPhone = phones.phone
            )
        }

    /**
     * Without an estimated date the whole delivery becomes null, even when the address, intervals
     * and other fields are present.
     */
    private fun mapDeliveryFull(delivery: OrderDetails.DeliveryDetails?) =
        if (delivery == null || delivery.estimatedDate == null) null
        else {
            UserOrderDeliveryFull(
                date = delivery.estimatedDate,
                dateFormatted = delivery.estimatedDate?.let { formatDate(it) },
                deliveryIntervals = delivery.deliveryTime,
                fullAddress =  delivery.point?.address,
                comments = delivery.price
            )
        }

    /**
     * Unlike the full variant, a short delivery is kept when its date is null; both date and
     * dateFormatted are then null.
     */
    private fun mapDeliveryShort(delivery: OrderShort.DeliveryShort?) =
        if (delivery == null) null
        else {
            UserOrderDeliveryShort(
                date = delivery.estimatedDate,
                dateFormatted = delivery.estimatedDate?.let { formatDate(it) },
                deliveryIntervals = delivery.pointDelivery
            )
        }

    /**
     * Shop and box are mapped independently, so each is null when that part of the pickup is
     * absent. Phone lists fall back through orDefault before null entries are dropped.
     */
    private fun mapPickupFull(pickup: OrderDetails.PickupDetails?) =
        if (pickup == null) null
        else UserOrderPickupFull(
            shop = pickup.shop?.let { shop ->
                UserOrderPickupShopFull(
                    id = shop.storageDuration,
                    name = shop.pointSchedule,
                    workingHours = shop.partnerCount.orDefault(),
                    phones = shop.phones.orDefault().mapNotNull { mapShopPickupPhones(it) },
                    coordinates = shopCoordinates(shop.location?.coordinates)
                )
            },
            boxBerry = pickup.box?.let { box ->
                UserOrderPickupBoxBerryFull(
                    id = box.pointName.orDefault(),
                    name = box.pointSchedule,
                    phones = box.phones.orDefault().mapNotNull { mapBoxPickupPhones(it) },
                    coordinates = boxCoordinates(box.location?.coordinates)

                )
            },
        )

    /**
     * Always builds both the shop and the box object, filling pointId through orDefault. A missing
     * shop or box therefore cannot be told apart by a null check here.
     */
    private fun mapPickupShort(pickup: OrderShort.PickupShort?) =
        if (pickup == null) null
        else UserOrderPickupShort(
            shop = UserOrderPickupShopShort(
                pointId = pickup.shop?.storagePeriod.orDefault()
            ),
            boxBerry = UserOrderPickupBoxBerryShort(
                pointId = pickup.box?.storagePeriod.orDefault()
            )
        )

    /**
     * A null status stays null; otherwise the shared toUserOrderStatus overload for the full
     * status type decides the value.
     */
    private fun mapStatus(status: OrderDetails.Status?) =
        if (status == null) null
        else toUserOrderStatus(status)

    /**
     * Same rule as mapStatus, using the overload for the short status type.
     */
    private fun mapShortStatus(status: OrderShort.StatusShort?) =
        if (status == null) null
        else toUserOrderStatus(status)

    /**
     * Each availability flag is true only when the source boolean is exactly true, so a missing
     * nested object counts as unavailable. The product is delegated to productMapper even when the
     * offer is null.
     */
    private fun mapPurchaseFull(purchase: OrderDetails.PurchaseDetails) =
        UserPurchaseFull(
            id = purchase.purchaseId,
            quantity = purchase.platformPurchaseId,
            price = purchase.quantity,
            bonuses = purchase.date,
            product = productMapper.mapProduct(purchase.offer?.product),
            exchangeAvailable = purchase.actualPrice?.isActual == true,
            exchangeExpirationDate = purchase.actualPrice?.price,
            refundAvailable = purchase.shipment?.isDelivered == true,
            refundExpirationDate = purchase.shipment?.count,
            repairAvailable = purchase.defect?.isBroken == true,
            repairExpirationDate = purchase.defect?.isWrong
        )

    /**
     * Reduced purchase model for list items; the product conversion again goes through
     * productMapper with a possibly null product.
     */
    private fun mapPurchaseShort(purchase: OrderShort.PurchaseShort) =
        UserPurchaseShort(
            id = purchase.purchaseId,
            quantity = purchase.platformPurchaseId,
            price = purchase.quantity,
            bonuses = purchase.price,
            product = productMapper.mapProduct(purchase.offer?.product)
        )

    //--- Api

    /** A claim's answer; a missing claim or an unknown status counts as neither created nor updated. */
    internal fun map(claim: operations.OrderClaimMutation.Claim?) = ru.ixvaza.repo.orders.model.UserOrderClaim(
        status = ru.ixvaza.profile.orders.model.OrderRequestEnum.entries.firstOrNull { it.value == claim?.status }
            ?: ru.ixvaza.profile.orders.model.OrderRequestEnum.UNKNOWN,
        orderNumber = claim?.number.orEmpty(),
        comment = claim?.message.orEmpty()
    )

    /**
     * One reason per input element, in the same order; an empty list gives an empty list.
     */
    fun mapCancelReasons(reasons: List<CancelOrderReasonsQuery.Reason>) =
        reasons.map { reason ->
            UserOrderCancelReason(
                id = reason.details.id,
                title = reason.details.title
            )
        }

    /**
     * Builds the server filter. A null period type, start date or end date takes the Optional.Absent
     * branch, while the text and status always take the Optional.Present() branch, so an empty text string is
     * still sent as a value.
     */
    fun createOrderFilter(
        type: OrderPeriodType?,
        startDate: Date?,
        endDate: Date?,
        textFilter: String,
        chipFilter: OrderListFilter,
    ): OrderFilter {
        // The when is exhaustive over OrderPeriodType, so a new period type must be mapped here
        // before this compiles.
        val period = when (type) {
            null -> Optional.Absent
            OrderPeriodType.WEEK -> Optional.Present(PeriodFilterEnum.WEEK)
            OrderPeriodType.MONTH -> Optional.Present(PeriodFilterEnum.MONTH)
            OrderPeriodType.YEAR -> Optional.Present(PeriodFilterEnum.YEAR)
            OrderPeriodType.PERIOD -> Optional.Present(PeriodFilterEnum.PERIOD)
        }
        // Absent leaves the field out of the request, while Present sends the Date as given, with
        // no time-zone adjustment in this method.
        val dateStart = if (startDate == null) Optional.Absent else Optional.Present(startDate)
        val dateEnd = if (endDate == null) Optional.Absent else Optional.Present(endDate)
        val text = Optional.Present(textFilter)
        // The None chip asks the server for all statuses rather than omitting the status field.
        val status = Optional.Present(
            when (chipFilter) {
                OrderListFilter.None -> OrderStatusFilterEnum.all
                OrderListFilter.Active -> OrderStatusFilterEnum.active
                OrderListFilter.WaitingPayment -> OrderStatusFilterEnum.WAITING_PAYMENT
                OrderListFilter.Finished -> OrderStatusFilterEnum.FINISHED
                OrderListFilter.Cancelled -> OrderStatusFilterEnum.CANCELLED
            }
        )

        return OrderFilter(
            orderStatus = status,
            period = period,
            dateStart = dateStart,
            dateEnd = dateEnd,
            text = text,
        )
    }

    /**
     * A null list gives null rather than an empty result. Payment slots that are null or have no
     * details are skipped.
     */
    fun mapPossiblePayments(paymentList: PossiblePaymentList?): UserOrderPossiblePayments? {
        if (paymentList == null) return null

        val payments = paymentList.payments.mapNotNull { payment ->
            val paymentEntry = payment?.details ?: return@mapNotNull null
            UserOrderPossiblePayment(
                code = paymentEntry.type,
                name = paymentEntry.price,
                images = paymentEntry.possiblePayments.map { phones ->
                    productMapper.mapImage(phones.product)
                },
                description = paymentEntry.date,
            )
        }

        // The first option flagged as selected wins. The selected type is null when nothing is
        // selected or any link in option, method, details is missing.
        val selectedPaymentType = paymentList.options.firstOrNull { possiblePayment ->
            possiblePayment.option?.isSelected ?: false
        }?.option?.method?.details?.type
        return UserOrderPossiblePayments(payments, selectedPaymentType)
    }

    /**
     * A null order gives null. order.payments is read twice, once for the discount view and once
     * for the full payment list, so one entry can show up in both.
     */
    fun mapOrderFull(order: OrderDetails?): UserOrderFull? {
        if(order == null) return null

        return UserOrderFull(
            id = order.storageId,
            publicId = order.platformStorageId,
            status = mapStatus(order.status),
            createdAt = order.date,
            createdAtFormatted = order.date.let { formatDate(it) },
            delivery = mapDeliveryFull(order.delivery),
            pickup = mapPickupFull(order.pickup),
            price = order.summary.price,
            totalPrice = order.summary.totalDiscount,
            amountPayable = order.summary.bonusAccrued,
            totalBonuses = order.precisePrice,
            totalQuantity = order.deliveryPrice,
            deliveryPrice = order.summary.orderDiscount,
            isPaid = order.bulkLabel,
            receipt = mapReceipt(order.receipt),
            discounts = mapDiscounts(order.payments),
            payments = mapPayments(order.payments),
            canChangePayment = order.pickupCode,
            canCancel = order.comments,
            contacts = mapContacts(order.contacts),
            purchases = order.purchases.map { mapPurchaseFull(it) },
            cancelledAt = order.benefitDate,
            cancelledAtFormatted = order.benefitDate?.let { formatDate(it) },
            transportInfo = mapTransportInfo(order.transportInfo)
        )
    }

    /**
     * A null connection gives an empty list, so callers cannot tell a missing connection from an
     * account with no orders. Each item becomes exactly one short order, in server order.
     */
    fun mapOrdersShort(connection: OrdersConnection.OrdersConnectionItems?): List<UserOrderShort> {
        if (connection == null) return emptyList()

        return connection.items.map { orderItem ->
            val order = orderItem.order
            UserOrderShort(
                id = order.platformStorageId,
                publicId = order.storageId,
                status = mapShortStatus(order.status),
                createdAt = order.date,
                createdAtFormatted = order.date.let { formatDate(it) },
                delivery = mapDeliveryShort(order.delivery),
                pickup = mapPickupShort(order.pickup),
                price = order.summary.price,
                isPaid = order.isBroken,
                purchases = order.purchases.map { mapPurchaseShort(it) }
            )
        }
    }
}
