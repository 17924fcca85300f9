package ru.ixvaza.repo.orders

import cancellation.CancelOrderReasonsQuery
import contact.Email
import contact.FullName
import contact.PhoneNumber
import extensions.nullToEmpty
import extensions.nullToValue
import fragment.OrderDetails
import fragment.OrderShort
import fragment.OrdersConnection
import fragment.PossiblePaymentList
import input.OrderFilter
import p8.w_2
import product.ProductMapper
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
import ru.ixvaza.repo.orders.model.toUserOrderStatusFromShort
import ru.ixvaza.type.OrderStatusFilterEnum
import ru.ixvaza.type.PaymentEnum
import ru.ixvaza.type.PeriodFilterEnum
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class OrdersMapper(
    private val productMapper: ProductMapper,
) {
    /**
     * Converts using the device's default time zone, so the same instant can fall on different
     * calendar days on different devices. Dates in the current year omit the year: a date in the
     * current year renders as "5 марта", and one in an earlier year as "5 марта 2021".
     */
    private fun formatDate(date: Date): String {
        val localDate = date.toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
        // The year is compared with the current clock at each call, so the same order can render
        // with or without a year depending on when it is shown.
        val currentYear = LocalDate.now().year
        val formatter = if (localDate.year == currentYear) {
            // Day and full month name use Russian month names because of the "ru" locale.
            DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))
        } else {
            DateTimeFormatter.ofPattern("d MMMM yyyy", Locale("ru"))
        }
        return localDate.format(formatter)
    }

    private fun boxCoordinates(coordinates: OrderDetails.BoxCoordinates?) = UserOrderPickupCoordinates(
        latitude = coordinates?.latitude.nullToValue(),
        longitude = coordinates?.longitude.nullToValue()
    )

    private fun shopCoordinates(coordinates: OrderDetails.ShopCoordinates?) = UserOrderPickupCoordinates(
        latitude = coordinates?.latitude.nullToValue(),
        longitude = coordinates?.longitude.nullToValue()
    )

    /**
     * Walks the same payment entries as mapPayments but keeps only the discount ones. Entries
     * without a payment approach are skipped, so an empty or discount-free list yields an empty
     * list.
     */
    private fun mapDiscounts(list: List<OrderDetails.PaymentEntry>): List<UserDiscount> =
        list.asSequence().map { it.paymentApproach }
            .filterNotNull()
            .map paymentApproach@ {
                // A missing discount flag drops the entry entirely, the same as an explicit false,
                // so only entries that are explicitly marked as discounts produce a UserDiscount.
                val isRealPayment = it.paymentInfo?.discount?.isDiscount ?: return@paymentApproach null
                val paymentApproach = it.paymentInfo?.payment
                val info = if (isRealPayment) {
                    UserDiscount(
                        text = paymentApproach?.title.nullToEmpty(),
                        percent = it.percent / 100
                    )
                } else return@paymentApproach null
                info
            }
            .filterNotNull()
            .toList()

    private fun mapContacts(contacts: OrderDetails.Contacts) =
        UserContacts(
            fio = FullName(contacts.fio.nullToEmpty()),
            phone = PhoneNumber(contacts.phone.nullToEmpty()),
            email = (contacts.email as String?)?.let { Email(it) },
        )

    private fun mapReceipt(receipt: OrderDetails.Receipt?) = receipt?.let {
        UserOrderPaymentReceipt(
            link = receipt.link
        )
    }

    /**
     * A null input also yields null, so callers cannot tell a missing type from an unknown one.
     */
    private fun mapPaymentEnum(pe: PaymentEnum?) = pe?.let {
        when (pe) {
            // UNKNOWN__ maps to null, so unrecognised server values become a missing type instead
            // of failing. The when must list every PaymentEnum constant to stay exhaustive, so
            // adding a server enum value requires a branch here.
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
     * Produces exactly one UserOrderPayment per entry, in input order. Missing nested fields fall
     * back to empty strings, zero-like defaults or false, so nothing is dropped.
     */
    private fun mapPayments(list: List<OrderDetails.PaymentEntry>): List<UserOrderPayment> =
        list.map { payment ->
            val orderPayment = payment.orderPayment
            val paymentApproach = payment.paymentApproach

            // This is the payment block nested under paymentApproach.paymentInfo, not the order
            // payment. The title, date and possible payments come from here.
            val paymentInfo = paymentApproach?.paymentInfo?.payment
            UserOrderPayment(
                orderId = orderPayment?.details?.credit?.orderId.nullToEmpty(),
                type = mapPaymentEnum(paymentApproach?.paymentInfo?.payment?.type),
                isRealPayment = paymentApproach?.isRealPayment ?: false,
                percent = paymentApproach?.percent.nullToValue(),
                bank = paymentInfo?.title.nullToEmpty(),
                method = orderPayment?.details?.credit?.creditType?.rawValue.nullToEmpty(),
                possiblePayments = paymentInfo?.possiblePayments?.map { phones ->
                    productMapper.mapBoxPickupPhones(phones.product)
                }.nullToEmpty(),
                date = paymentInfo?.date.nullToEmpty(),
                price = paymentApproach?.price.nullToEmpty(),
            )
        }

    private fun mapTransportInfo(info: OrderDetails.TransportInfo?) = info?.let {
        UserOrderTransportInfo(
            info = info.info,
            link = info.link
        )
    }

    private fun mapBoxPickupPhones(phones: OrderDetails.BoxPickupPhones?) =
        phones?.let {
            UserOrderPickupPhones(
                rawPhone = PhoneNumber(phones.rawPhone),
                phone = phones.phone
            )
        }

    private fun mapShopPickupPhones(phones: OrderDetails.ShopPickupPhones?) =
        phones?.let {
            UserOrderPickupPhones(
                rawPhone = PhoneNumber(phones.rawPhone),
                phone = phones.phone
            )
        }

    private fun mapDeliveryFull(delivery: OrderDetails.DeliveryDetails?) =
        if (delivery == null || delivery.estimatedDate == null) null
        else {
            UserOrderDeliveryFull(
                estimatedDate = delivery.estimatedDate,
                estimatedDateText = delivery.estimatedDate?.let { formatDate(it) },
                deliveryTime = delivery.deliveryTime,
                pointDelivery =  delivery.point?.address,
                price = delivery.price
            )
        }

    /**
     * Unlike the full variant, a short delivery is kept even without an estimated date. In that
     * case only the text stays null.
     */
    private fun mapDeliveryShort(delivery: OrderShort.DeliveryShort?) =
        if (delivery == null) null
        else {
            UserOrderDeliveryShort(
                estimatedDate = delivery.estimatedDate,
                estimatedDateText = delivery.estimatedDate?.let { formatDate(it) },
                pointDelivery = delivery.pointDelivery
            )
        }

    /**
     * Each side of the pickup stays null when absent. Null phone entries are dropped, and missing
     * coordinates fall back to the nullToValue default for both latitude and longitude.
     */
    private fun mapPickupFull(pickup: OrderDetails.PickupDetails?) =
        if (pickup == null) null
        else UserOrderPickupFull(
            shop = pickup.shop?.let { shop ->
                UserOrderPickupShopFull(
                    storageDuration = shop.storageDuration,
                    pointSchedule = shop.pointSchedule,
                    partnerCount = shop.partnerCount.nullToEmpty(),
                    phones = shop.phones.nullToEmpty().mapNotNull { mapShopPickupPhones(it) },
                    coordinates = shopCoordinates(shop.location?.coordinates)
                )
            },
            box = pickup.box?.let { box ->
                UserOrderPickupBoxBerryFull(
                    pointName = box.pointName.nullToEmpty(),
                    pointSchedule = box.pointSchedule,
                    phones = box.phones.nullToEmpty().mapNotNull { mapBoxPickupPhones(it) },
                    coordinates = boxCoordinates(box.location?.coordinates)

                )
            },
        )

    /**
     * Both shop and box objects are always created when the pickup exists. A missing side is
     * represented by an empty storage period, not by null.
     */
    private fun mapPickupShort(pickup: OrderShort.PickupShort?) =
        if (pickup == null) null
        else UserOrderPickupShort(
            shop = UserOrderPickupShopShort(
                storagePeriod = pickup.shop?.storagePeriod.nullToEmpty()
            ),
            box = UserOrderPickupBoxBerryShort(
                storagePeriod = pickup.box?.storagePeriod.nullToEmpty()
            )
        )

    private fun mapStatus(status: OrderDetails.Status?) =
        if (status == null) null
        else status.toUserOrderStatus()

    private fun mapShortStatus(status: OrderShort.StatusShort?) =
        if (status == null) null
        else status.toUserOrderStatusFromShort()

    private fun mapPurchaseFull(purchase: OrderDetails.PurchaseDetails) =
        UserPurchaseFull(
            purchaseId = purchase.purchaseId,
            platformPurchaseId = purchase.platformPurchaseId,
            quantity = purchase.quantity,
            date = purchase.date,
            featuredOffer = productMapper.mapProduct(purchase.offer?.product),
            isActualPrice = purchase.actualPrice?.isActual == true,
            price = purchase.actualPrice?.price,
            isDeliveredShip = purchase.shipment?.isDelivered == true,
            countShip = purchase.shipment?.count,
            isBroken = purchase.defect?.isBroken == true,
            isWrong = purchase.defect?.isWrong
        )

    private fun mapPurchaseShort(purchase: OrderShort.PurchaseShort) =
        UserPurchaseShort(
            purchaseId = purchase.purchaseId,
            platformPurchaseId = purchase.platformPurchaseId,
            quantity = purchase.quantity,
            price = purchase.price,
            featuredOffer = productMapper.mapProduct(purchase.offer?.product)
        )

    //--- Api

    fun mapCancelReasons(reasons: List<CancelOrderReasonsQuery.Reason>) =
        reasons.map { reason ->
            UserOrderCancelReason(
                id = reason.details.id,
                title = reason.details.title
            )
        }

    /**
     * Builds the server filter. A null period type, start date or end date takes the w_2.a()
     * branch, while the text and status always take the w_2.b() branch, so an empty text string is
     * still sent as a value.
     */
    fun createOrderFilter(
        type: OrderPeriodType?,
        startDate: Date?,
        endDate: Date?,
        textFilter: String,
        chipFilter: OrderListFilter,
    ): OrderFilter {
        val period = when (type) {
            null -> w_2.a()
            OrderPeriodType.WEEK -> w_2.b(PeriodFilterEnum.WEEK)
            OrderPeriodType.MONTH -> w_2.b(PeriodFilterEnum.MONTH)
            OrderPeriodType.YEAR -> w_2.b(PeriodFilterEnum.YEAR)
            OrderPeriodType.PERIOD -> w_2.b(PeriodFilterEnum.PERIOD)
        }
        val dateStart = if (startDate == null) w_2.a() else w_2.b(startDate)
        val dateEnd = if (endDate == null) w_2.a() else w_2.b(endDate)
        val text = w_2.b(textFilter)
        val status = w_2.b(
            when (chipFilter) {
                // None asks for all statuses instead of omitting the status filter.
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

    fun mapPossiblePayments(paymentList: PossiblePaymentList?): UserOrderPossiblePayments? {
        if (paymentList == null) return null

        // Null payment entries or entries without details are skipped, so the result can be
        // shorter than the source list.
        val payments = paymentList.payments.mapNotNull { payment ->
            val paymentEntry = payment?.details ?: return@mapNotNull null
            UserOrderPossiblePayment(
                type = paymentEntry.type,
                price = paymentEntry.price,
                possiblePayments = paymentEntry.possiblePayments.map { phones ->
                    productMapper.mapBoxPickupPhones(phones.product)
                },
                date = paymentEntry.date,
            )
        }

        // The first option flagged as selected wins. If no option is selected, or the option has
        // no method details, the selected type is null.
        val selectedPaymentType = paymentList.options.firstOrNull { possiblePayment ->
            possiblePayment.option?.isSelected ?: false
        }?.option?.method?.details?.type
        return UserOrderPossiblePayments(payments, selectedPaymentType)
    }

    /**
     * Returns null only for a null order. Summary, contacts, payments and purchases are read
     * without null checks.
     */
    fun mapOrderFull(order: OrderDetails?): UserOrderFull? {
        if(order == null) return null

        return UserOrderFull(
            storageId = order.storageId,
            platformStorageId = order.platformStorageId,
            status = mapStatus(order.status),
            date = order.date,
            dateText = order.date.let { formatDate(it) },
            delivery = mapDeliveryFull(order.delivery),
            pickup = mapPickupFull(order.pickup),
            price = order.summary.price,
            totalDiscount = order.summary.totalDiscount,
            bonusAccrued = order.summary.bonusAccrued,
            precisePrice = order.precisePrice,
            deliveryPrice = order.deliveryPrice,
            orderDiscount = order.summary.orderDiscount,
            bulkLabel = order.bulkLabel,
            receipt = mapReceipt(order.receipt),
            discounts = mapDiscounts(order.payments),
            payments = mapPayments(order.payments),
            pickupCode = order.pickupCode,
            comments = order.comments,
            contacts = mapContacts(order.contacts),
            purchases = order.purchases.map { mapPurchaseFull(it) },
            benefit = order.benefitDate,
            benefitText = order.benefitDate?.let { formatDate(it) },
            transportInfo = mapTransportInfo(order.transportInfo)
        )
    }

    /**
     * A null connection gives an empty list, so callers do not have to tell "no data" apart from
     * "no orders".
     */
    fun mapOrdersShort(connection: OrdersConnection.OrdersConnectionItems?): List<UserOrderShort> {
        if (connection == null) return emptyList()

        // Order and list order are preserved one-to-one with the connection items.
        return connection.items.map { orderItem ->
            val order = orderItem.order
            UserOrderShort(
                platformStorageId = order.platformStorageId,
                storageId = order.storageId,
                status = mapShortStatus(order.status),
                date = order.date,
                dateText = order.date.let { formatDate(it) },
                delivery = mapDeliveryShort(order.delivery),
                pickup = mapPickupShort(order.pickup),
                price = order.summary.price,
                isBroken = order.isBroken,
                purchases = order.purchases.map { mapPurchaseShort(it) }
            )
        }
    }
}
