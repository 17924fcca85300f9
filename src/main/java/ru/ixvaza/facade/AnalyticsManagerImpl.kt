/*
 * Wraps another Analytics so each call runs as a coroutine on the main dispatcher, and failures
 * there are logged instead of thrown to the caller. Web data-layer events for removing from cart,
 * adding to cart and credit payment clicks become native AnalyticsAction events. For the cart
 * events, product details come from the repository, looked up by the first item's id. Every other
 * web event goes to the wrapped instance unchanged.
 */
package ru.ixvaza.facade

import analytics.Analytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger
import ru.ixvaza.facade.models.common.AddToCartMethod
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction
import ru.ixvaza.facade.models.nativ.ProductAnalyticItem
import ru.ixvaza.facade.models.nativ.RemoveFromCartAnalyticsItem
import ru.ixvaza.facade.models.nativ.RemoveFromCartType
import ru.ixvaza.facade.models.web.DataLayer

internal class AnalyticsManagerImpl(
    private val analytics: Analytics,
    private val analyticsRepository: AnalyticsRepository
) : Analytics {
    /**
     * Any exception that escapes a launched coroutine ends up here and is only logged under this
     * class's tag.
     */
    private val exceptionHandler = AnalyticsExceptionHandler()
    /**
     * SupervisorJob keeps the scope usable after one child fails. Each method returns at once, and
     * the wrapped call runs later on the main dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + exceptionHandler + Dispatchers.Main)

    override fun setCustomKey(key: String, value: () -> String?) {
        scope.launch {
            analytics.setCustomKey(key) {
                // A failing value provider is reported as "exception" instead of propagating
                try {
                    value()
                } catch (throwable: Throwable) {
                    "exception"
                }
            }
        }
    }

    override fun sendAction(action: AnalyticsAction) {
        scope.launch {
            analytics.sendAction(action)
        }
    }

    override fun sendWebAction(data: DataLayer) {
        scope.launch {
            when (data.event) {
                "remove_from_cart" -> {
                    // The id comes from the first product of the remove block, or else from the
                    // first ecommerce item. If neither has one, the event is dropped silently.
                    val itemId: String = data.ecommerce?.remove?.products?.firstOrNull()?.id
                        ?: data.ecommerce?.items?.firstOrNull()?.itemId ?: return@launch
                    // Quantity falls back the same way and then defaults to 1. For example, an
                    // item with an id but no quantity is reported as one unit removed.
                    val itemQuantity: Int = data.ecommerce?.remove?.products?.firstOrNull()?.quantity
                        ?: data.ecommerce?.items?.firstOrNull()?.quantity ?: 1
                    // Products the repository does not return are skipped. From the returned item,
                    // only the quantity is replaced.
                    val productAnalyticsItem = analyticsRepository.getProductAnalyticsItem(itemId) ?: return@launch
                    val event = AnalyticsAction.RemoveFromCart(
                        item = RemoveFromCartAnalyticsItem(
                            item = productAnalyticsItem.copy(quantity = itemQuantity),
                            removeFromCartType = RemoveFromCartType.REMOVE_FROM_CART_WITH_INPUT
                        )
                    )
                    // Goes through this class's own sendAction, so the native event is sent from a
                    // second launched coroutine.
                    sendAction(event)
                }

                "add_to_cart" -> {
                    val itemId: String = data.ecommerce?.add?.products?.firstOrNull()?.id
                        ?: data.ecommerce?.items?.firstOrNull()?.itemId ?: return@launch
                    val itemQuantity = data.ecommerce?.add?.products?.firstOrNull()?.quantity
                        ?: data.ecommerce?.items?.firstOrNull()?.quantity ?: 1
                    val productAnalyticsItem: ProductAnalyticItem =
                        analyticsRepository.getProductAnalyticsItem(itemId) ?: return@launch
                    val event = AnalyticsAction.AddToCart(
                        item = productAnalyticsItem.copy(quantity = itemQuantity),
                        screenName = ScreenName.WEB_VIEW,
                        blockType = data.findBlockType(),
                        method = data.findAddToCartMethod()
                    )
                    sendAction(event)
                }

                "credit_pay_clicked" -> {
                    val event = AnalyticsAction.CreditsClicked(
                        screenName = ScreenName.WEB_VIEW
                    )
                    sendAction(event)
                }

                else -> {
                    // Any event name not handled above reaches the wrapped Analytics as raw web
                    // data.
                    analytics.sendWebAction(data)
                }
            }
        }
    }

    override fun setCustomerUserID(id: String?) {
        scope.launch {
            analytics.setCustomerUserID(id)
        }
    }

    override fun sendNonFatal(th: Throwable) {
        scope.launch {
            analytics.sendNonFatal(th)
        }
    }

    override fun setCityName(cityName: String?) {
        scope.launch {
            analytics.setCityName(cityName)
        }
    }

    override fun init() {
        scope.launch {
            analytics.init()
        }
    }

    private class AnalyticsExceptionHandler : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.tag("AnalyticsManagerImpl").error(exception)
        }
    }

    private fun DataLayer.findBlockType(): BlockType? {
        // If items carry both list names, GUARANTEES is returned because it is checked first.
        // Missing items or no match give null.
        return if ((ecommerce?.items?.any { it.itemListName == "rec_guarantees" }) == true) BlockType.GUARANTEES
        else if ((ecommerce?.items?.any { it.itemListName == "rec_add_to_purchase" }) == true) BlockType.ACCESSORIES
        else null
    }


    private fun DataLayer.findAddToCartMethod(): AddToCartMethod? {
        return AddToCartMethod.entries.firstOrNull { it.value == ecommerce?.method }
    }

}
