/*
 * Declares the sold product card's contract: its state, the actions it handles and the effects it
 * emits. The state starts with isLoading true, empty ids and no product. The warranty, refund and
 * exchange terms stay null until they are set. Actions carry what a handler needs, from order
 * lines to a tapped price, label or date. Effects carry a text or nothing at all.
 */
package soldproduct

import errors.ErrorState
import java.util.Date
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.profile.orders.ProductModel

/** The sold product card (SoldProductCardFragment): the purchase of an order and its product. */
data class SoldProductCardState(
    val isLoading: Boolean = true,
    val error: ErrorState? = null,
    val productGlobalId: String = "",
    val mainOrderNumber: String = "",
    val numberOrder: Int = 0,
    val product: ProductModel? = null,
    /** The purchased product as the order lists it, for the cart, favourites and compare buttons. */
    val shortProduct: ShortProduct? = null,
    val isInCart: Boolean = false,
    val warranty: SoldProductTerm? = null,
    val refund: SoldProductTerm? = null,
    val exchange: SoldProductTerm? = null,
)

/** Whether the purchase may still be repaired, returned or exchanged, and until when. */
data class SoldProductTerm(val isAvailable: Boolean, val date: Date?)

/**
 * Actions without data are singleton objects, so they match by type or ==. Actions with fields are
 * data classes and compare by value.
 */
sealed class SoldProductCardAction {
    object Back : SoldProductCardAction()
    object Retry : SoldProductCardAction()
    object Close : SoldProductCardAction()
    object Support : SoldProductCardAction()
    object Return : SoldProductCardAction()
    /**
     * The selected articles with their counts, plus three flags for the kinds of request chosen.
     */
    data class SelectForRequest(
        val articles: List<String>,
        val countList: List<Int>,
        val isExchange: Boolean,
        val isRefund: Boolean,
        val isService: Boolean,
    ) : SoldProductCardAction()
    data class RequestResult(
        val operationResult: String,
        val heading: String,
        val isCreated: Boolean,
        val isEdited: Boolean,
    ) : SoldProductCardAction()
    data class OpenProduct(val productId: String) : SoldProductCardAction()
    data class PriceClicked(val price: ProductV2Price) : SoldProductCardAction()
    data class ArticleClicked(val article: String) : SoldProductCardAction()
    data class LabelClicked(val product: ShortProduct, val label: ProductV2Label) : SoldProductCardAction()
    data class ShareProduct(val article: String, val productName: String) : SoldProductCardAction()
    /**
     * These three carry a title and the date already as a String, unlike SoldProductTerm, which
     * keeps a Date.
     */
    data class CopyDate(val title: String, val date: String) : SoldProductCardAction()
    data class ShowRefundDate(val title: String, val date: String) : SoldProductCardAction()
    data class ShowExchangeDate(val title: String, val date: String) : SoldProductCardAction()
    data class OpenLink(val destUrl: String, val linkText: String) : SoldProductCardAction()
    data class Call(val phone: String) : SoldProductCardAction()
}

/**
 * Copy carries only its text and UnknownOrder carries nothing, so a handler can tell them apart by
 * type alone.
 */
sealed class SoldProductCardEffect {
    data class Copy(val text: String) : SoldProductCardEffect()
    object UnknownOrder : SoldProductCardEffect()
}
