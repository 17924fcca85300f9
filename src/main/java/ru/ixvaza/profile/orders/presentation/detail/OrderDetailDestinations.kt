package ru.ixvaza.profile.orders.presentation.detail

import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import deeplinks.InternalDeepLinkManager
import extensions.orDefault
import navigation.Destination
import navigation.UrlUtils
import resources.ResourcesRepository
import routes.DeepLinkRoutes
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import ru.ixvaza.repo.orders.model.UserOrderPickupCoordinates
import sbp.SbpApi
import sbp.SbpBankResult

/**
 * Builds navigation destinations for the order detail flow. Most routes are format strings from
 * resources, filled either by placeholder replacement or by positional format arguments.
 */
internal class OrderDetailDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager,
    private val sbpApi: SbpApi
) {
    /**
     * The order id replaces every "{orderId}" in the route text as it is, without URL encoding.
     */
    fun orderDetail(orderId: String): Destination.DeepLink {
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(DeepLinkRoutes.orderDetailRoute).replace(
                    "{orderId}", orderId
                ).toUri()
            ).build()
        )
    }

    fun internalDeepLink(): Destination.DeepLink {
        return Destination.DeepLink(
            navRequest = internalDeepLinkManager.deepLinkRequest()
        )
    }

    /**
     * Coordinates go into the route through Double.toString, so 55.75 and 37.61 become "55.75" and
     * "37.61".
     */
    fun pickupOnMap(coordinates: UserOrderPickupCoordinates): Destination.DeepLink {
        val routeWithArgs = resourcesRepository.getString(DeepLinkRoutes.pickupOnMapRoute).replace(
            "{lat}", coordinates.lat.toString()
        ).replace(
            "{lng}", coordinates.lng.toString()
        )
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(routeWithArgs.toUri()).build()
        )
    }

    fun payLater(
        promiseRemaining: Int?,
        productsTotalCount: Int?,
        userPhone: String,
        userName: String,
        userEmail: String,
        orderId: String,
        chosenProgramId: String,
        aeroflotBonusCard: String,
    ): Destination.DeepLink {
        // The route takes positional arguments in exactly this order. Null counts are replaced
        // with their orDefault() value, so the URI always has a value for them.
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(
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

    fun orderReceipt(orderId: String): Destination.DeepLink {
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(DeepLinkRoutes.orderReceiptRoute)
                    .replace("{orderId}", orderId)
                    .toUri()
            ).build()
        )
    }

    fun chat(consultantImageUrl: String): Destination.DeepLink {
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(
                    DeepLinkRoutes.chatRoute,
                    consultantImageUrl
                ).toUri()
            ).build()
        )
    }

    /**
     * This shares requestRoute with returnRequest. The final true marks a single-article request,
     * whose quantity is passed as text.
     */
    fun request(
        orderId: String,
        article: String,
        quantity: Int,
        isFullYandexOrder: Boolean,
        isFullSberOrder: Boolean,
        isFullTinkoffOrder: Boolean
    ): Destination {
        // This destination slides in vertically. returnRequest opens the same route without the
        // animation.
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(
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
     * Articles and counts are matched by position, so both lists should have the same order. For
     * example, ["A1","B2"] and [1,3] become "A1,B2" and "1,3".
     */
    fun returnRequest(
        orderId: String,
        articles: List<String>,
        count: List<Int>,
        isFullYandexOrder: Boolean,
        isFullSberOrder: Boolean,
        isFullTinkoffOrder: Boolean
    ): Destination {
        // The trailing false tells the shared route that this is a multi-article return request.
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(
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

    fun requestSuccess(
        isSuccess: Boolean,
        title: String,
        subtitle: String
    ): Destination {
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(
                    DeepLinkRoutes.requestSuccessRoute, isSuccess, title, subtitle
                ).toUri()
            ).build()
        )
    }

    /**
     * The SBP payment destination comes entirely from SbpApi. This class does not build its route.
     */
    fun paymentBySbp(
        banks: List<SbpBankResult>,
        qrCode: String,
        costU: Long
    ): Destination {
        return sbpApi.sbpPayment(banks, qrCode, costU)
    }

    /**
     * All the status flags default to false, so callers set only the ones that apply.
     */
    fun orderDetailWithStatus(
        orderId: String,
        isPaymentSuccess: Boolean = false,
        isPaymentBySberInstallment: Boolean = false,
        isReturnable: Boolean = false
    ): Destination {
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(
                    DeepLinkRoutes.orderDetailWithStatusRoute,
                    orderId,
                    isPaymentSuccess,
                    isPaymentBySberInstallment,
                    isReturnable
                ).toUri()
            ).build()
        )
    }

    fun purchaseDetail(purchaseId: String, orderId: String, deliveryQty: Int): Destination.DeepLink {
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(DeepLinkRoutes.purchaseDetailRoute, purchaseId, orderId, deliveryQty)
                    .toUri()
            ).build()
        )
    }

    /**
     * The "?isModal=true" suffix is added after encoding, so it stays a literal query. With "a b",
     * for example, only the URL part is encoded and the suffix is not.
     */
    fun modal(url: String): Destination.DeepLink {
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(DeepLinkRoutes.webRoute, UrlUtils.encode(url) + "?isModal=true")
                    .toUri()
            ).build()
        )
    }

    /**
     * The whole URL is encoded so that its own reserved characters do not break the outer route.
     */
    fun web(url: String): Destination.DeepLink {
        return Destination.DeepLink(
            navRequest = NavDeepLinkRequest.Builder.fromUri(
                resourcesRepository.getString(DeepLinkRoutes.webRoute, UrlUtils.encode(url))
                    .toUri()
            ).build()
        )
    }
}
