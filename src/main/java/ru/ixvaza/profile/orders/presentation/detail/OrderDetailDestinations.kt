/*
 * Builds navigation targets for the order-detail flows. Most methods read a route template from
 * ResourcesRepository, fill it with the caller's values, and wrap the resulting URI in a
 * NavDeepLinkRequest inside GiftSelection.Link. Templates are filled in one of two ways:
 * String.replace on named placeholders such as {orderId}, or positional formatting through
 * getStringWithArgs, where the argument order must match the template. The dashboard link comes
 * from the injected DeepLinkFactory, and SBP payment comes from SbpApi. The class keeps no mutable
 * state, so its methods can be called in any order.
 */
package ru.ixvaza.profile.orders.presentation.detail

import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import app.navigation3.DeepLinkFactory as InternalDeepLinkManager
import app.config.ResourcesRepository
import extensions.orDefault
import navigation.GiftSelection
import navigation.UrlUtils
import routes.DeepLinkRoutes
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.repo.orders.model.UserOrderPickupCoordinates
import sbp.SbpApi
import sbp.SbpBankResult

class OrderDetailDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager,
    private val sbpApi: SbpApi
) {
    /**
     * Every occurrence of {orderId} is replaced with the id as given, without encoding. If the
     * template has no such placeholder, the route is used unchanged.
     */
    fun orderDetail(orderId: String): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(DeepLinkRoutes.orderDetailRoute).replace(
                    "{orderId}", orderId
                ).toUri()
            ).build()
        )
    }

    /** The payment sheet of the order (OrderPaymentBottomSheet), which answers ORDER_CHANGE_PAYMENT_REQUEST_KEY. */
    fun changePayment(orderId: String): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(
            resourcesRepository.getString(ru.ixvaza.app.R.string.order_route_payment).replace("{orderId}", orderId).toUri()
        ).build()
    )

    /** The cancel screen of the order (CancelOrderFragment), with its reasons. */
    fun cancelOrder(orderId: String): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(
            resourcesRepository.getString(ru.ixvaza.app.R.string.order_route_cancel).replace("{orderId}", orderId).toUri()
        ).build()
    )

    /**
     * No route string is read here, because the request comes directly from the injected factory's
     * dashboard link.
     */
    fun internalDeepLink(): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = internalDeepLinkManager.dashboardLink()
        )
    }

    /**
     * Both coordinates are written with toString. The two replace calls are independent, so the
     * order of the placeholders in the template does not matter.
     */
    fun pickupOnMap(coordinates: UserOrderPickupCoordinates): GiftSelection {
        val routeWithArgs = resourcesRepository.getString(DeepLinkRoutes.pickupOnMapRoute).replace(
            "{lat}", coordinates.lat.toString()
        ).replace(
            "{lng}", coordinates.lng.toString()
        )
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(routeWithArgs.toUri()).build()
        )
    }

    /**
     * The values go positionally into payLaterRoute, so their order here must match the template.
     * A null count is turned into its orDefault value before formatting. The navOptions make the
     * screen slide in vertically.
     */
    fun payLater(
        promiseRemaining: Int?,
        productsTotalCount: Int?,
        userPhone: String,
        userName: String,
        userEmail: String,
        orderId: String,
        chosenProgramId: String,
        aeroflotBonusCard: String,
    ): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.payLaterRoute,
                    promiseRemaining.orDefault(),
                    productsTotalCount.orDefault(),
                    userPhone,
                    userName,
                    userEmail,
                    orderId,
                    chosenProgramId,
                    aeroflotBonusCard
                ).toUri()
            ).build(),
            navOptions = navOptions {
                applySlideVerticalAnim(this)
            }
        )
    }

    fun orderReceipt(orderId: String): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(DeepLinkRoutes.orderReceiptRoute)
                    .replace("{orderId}", orderId)
                    .toUri()
            ).build()
        )
    }

    fun chat(consultantImageUrl: String): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.chatRoute,
                    consultantImageUrl
                ).toUri()
            ).build()
        )
    }

    /**
     * This is a single-item request. quantity is converted to text, and the final true flag
     * separates this call from returnRequest, which uses the same requestRoute but passes false.
     * It also slides in vertically.
     */
    fun request(
        orderId: String,
        article: String,
        quantity: Int,
        isFullYandexOrder: Boolean,
        isFullSberOrder: Boolean,
        isFullTinkoffOrder: Boolean
    ): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.requestRoute,
                    orderId,
                    article,
                    quantity.toString(),
                    isFullYandexOrder,
                    isFullSberOrder,
                    isFullTinkoffOrder,
                    true
                ).toUri()
            ).build(),
            navOptions = navOptions {
                applySlideVerticalAnim(this)
            }
        )
    }

    /**
     * Articles and counts are each joined with commas, so the receiving side can pair them only by
     * position. For example, articles [A1, B2] and count [1, 3] become "A1,B2" and "1,3". Unlike
     * request, it sets no navOptions.
     */
    fun returnRequest(
        orderId: String,
        articles: List<String>,
        count: List<Int>,
        isFullYandexOrder: Boolean,
        isFullSberOrder: Boolean,
        isFullTinkoffOrder: Boolean
    ): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.requestRoute,
                    orderId,
                    articles.joinToString(","),
                    count.joinToString(","),
                    isFullYandexOrder,
                    isFullSberOrder,
                    isFullTinkoffOrder,
                    false
                ).toUri()
            ).build()
        )
    }

    /**
     * The flag, title and subtitle are formatted positionally into the result route, and the texts
     * are inserted as given.
     */
    fun requestSuccess(
        isSuccess: Boolean,
        title: String,
        subtitle: String
    ): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.requestSuccessRoute, isSuccess, title, subtitle
                ).toUri()
            ).build()
        )
    }

    /**
     * SbpApi builds the GiftSelection itself. The banks, the QR code and costU are passed through
     * unchanged.
     */
    fun paymentBySbp(
        banks: List<SbpBankResult>,
        qrCode: String,
        costU: Long
    ): GiftSelection {
        return sbpApi.sbpPayment(banks, qrCode, costU)
    }

    /**
     * Every flag defaults to false, so a call with only orderId fills the status route with three
     * false values.
     */
    fun orderDetailWithStatus(
        orderId: String,
        isPaymentSuccess: Boolean = false,
        isPaymentBySberInstallment: Boolean = false,
        isReturnable: Boolean = false
    ): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(
                    DeepLinkRoutes.orderDetailWithStatusRoute,
                    orderId,
                    isPaymentSuccess,
                    isPaymentBySberInstallment,
                    isReturnable
                ).toUri()
            ).build()
        )
    }

    /**
     * purchaseId, orderId and deliveryQty fill purchaseDetailRoute in that positional order.
     */
    fun purchaseDetail(purchaseId: String, orderId: String, deliveryQty: Int): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(DeepLinkRoutes.purchaseDetailRoute, purchaseId, orderId, deliveryQty)
                    .toUri()
            ).build()
        )
    }

    /**
     * The target URL is encoded first, so it fits into the route as one argument. "?isModal=true"
     * is appended after the encoded part, which leaves that suffix itself unencoded.
     */
    fun modal(url: String): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(DeepLinkRoutes.webRoute, UrlUtils.encode(url) + "?isModal=true")
                    .toUri()
            ).build()
        )
    }

    /**
     * It fills the same webRoute as modal, but without the isModal suffix.
     */
    fun web(url: String): GiftSelection {
        return GiftSelection.Link(
            deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getStringWithArgs(DeepLinkRoutes.webRoute, UrlUtils.encode(url))
                    .toUri()
            ).build()
        )
    }
}
