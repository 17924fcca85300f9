/*
 * Converts order status fragments from two query shapes, OrderDetails.Status and
 * OrderShort.StatusShort, into the shared UserOrderStatus model. Both functions run the same when
 * over OrderStatusEnum, folding several source codes into one app code, and pass color, icon
 * source and text through orDefault. JvmName fixes the Java-visible class name of these top-level
 * functions. The two bodies are copies, so a mapping change made in one must be repeated in the
 * other.
 */
@file:JvmName("UserOrderStatusKt")

package ru.ixvaza.repo.orders.model

import extensions.orDefault
import fragment.OrderDetails
import fragment.OrderShort
import ru.ixvaza.type.OrderStatusEnum

fun toUserOrderStatus(status: OrderDetails.Status): UserOrderStatus {
    // Arguments after the named code are positional, so they must stay in constructor order:
    // color, iconSrc, then text.
    return UserOrderStatus(
        code = when (status.code) {
            // Seven source codes collapse into CREATED and two into COMPLETING; any other value
            // reaches else and becomes UNKNOWN rather than throwing.
            OrderStatusEnum.N -> UserOrderStatusCode.CREATED
            OrderStatusEnum.L -> UserOrderStatusCode.CREATED
            OrderStatusEnum.O -> UserOrderStatusCode.CREATED
            OrderStatusEnum.M -> UserOrderStatusCode.CREATED
            OrderStatusEnum.Z -> UserOrderStatusCode.CREATED
            OrderStatusEnum.T -> UserOrderStatusCode.CREATED
            OrderStatusEnum.P -> UserOrderStatusCode.CREATED
            OrderStatusEnum.Q -> UserOrderStatusCode.IN_PROCESSING
            OrderStatusEnum.V -> UserOrderStatusCode.APPROVED
            OrderStatusEnum.C -> UserOrderStatusCode.COMPLETING
            OrderStatusEnum.S -> UserOrderStatusCode.COMPLETING
            OrderStatusEnum.G -> UserOrderStatusCode.READY
            OrderStatusEnum.E -> UserOrderStatusCode.IN_DELIVERY
            OrderStatusEnum.D -> UserOrderStatusCode.CANCELLED
            else -> UserOrderStatusCode.UNKNOWN
        },
        status.color.orDefault(),
        // An empty icon source falls back to the alternative one; a missing one does not
        status.info?.icon?.src?.ifEmpty { status.info?.icon?.fallbackSrc }.orDefault(),
        status.text.orDefault()
    )
}

fun toUserOrderStatus(status: OrderShort.StatusShort): UserOrderStatus {
    // Same mapping as the OrderDetails variant, so a status read from either fragment yields an
    // equal code.
    return UserOrderStatus(
        code = when (status.code) {
            OrderStatusEnum.N -> UserOrderStatusCode.CREATED
            OrderStatusEnum.L -> UserOrderStatusCode.CREATED
            OrderStatusEnum.O -> UserOrderStatusCode.CREATED
            OrderStatusEnum.M -> UserOrderStatusCode.CREATED
            OrderStatusEnum.Z -> UserOrderStatusCode.CREATED
            OrderStatusEnum.T -> UserOrderStatusCode.CREATED
            OrderStatusEnum.P -> UserOrderStatusCode.CREATED
            OrderStatusEnum.Q -> UserOrderStatusCode.IN_PROCESSING
            OrderStatusEnum.V -> UserOrderStatusCode.APPROVED
            OrderStatusEnum.C -> UserOrderStatusCode.COMPLETING
            OrderStatusEnum.S -> UserOrderStatusCode.COMPLETING
            OrderStatusEnum.G -> UserOrderStatusCode.READY
            OrderStatusEnum.E -> UserOrderStatusCode.IN_DELIVERY
            OrderStatusEnum.D -> UserOrderStatusCode.CANCELLED
            else -> UserOrderStatusCode.UNKNOWN
        },
        status.color.orDefault(),
        // An empty icon source falls back to the alternative one; a missing one does not
        status.info?.icon?.src?.ifEmpty { status.info?.icon?.fallbackSrc }.orDefault(),
        status.text.orDefault()
    )
}
