/*
 * Handles coroutine failures from a cart item's quantity change. A MAX_QUANTITY_ITEM_ERROR
 * carrying a numeric maxQuantity triggers a retry through model.executeActionFor at that maximum.
 * The retry runs under a handler that passes any further failure to the model's general
 * exceptionHandler. Every other error, or one without a usable maxQuantity, goes straight to that
 * general handler.
 */
package ru.ixvaza.cart

import errors.ErrorMapper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class QuantityErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: CartViewModel,
    private val cartItemId: String
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        val error = ErrorMapper.map(e)
        if (error.code != "MAX_QUANTITY_ITEM_ERROR") {
            model.exceptionHandler.handleException(
                context,
                e
            )
            return
        }

        // maxQuantity may come either as an Int or as a Double
        val maxQuantity = error.extensions?.get("maxQuantity") as? Int ?: (error.extensions?.get("maxQuantity") as? Double)?.toInt()
        if (maxQuantity == null) {
            model.exceptionHandler.handleException(
                context,
                e
            )
        } else {
            val actualErrorHandler = changeQuantityExceptionHandler(model, maxQuantity)
            model.executeActionFor(cartItemId, maxQuantity, actualErrorHandler)
        }
    }
}

/**
 * The retry's handler: a failure at the maximum quantity goes to the model's general handler.
 */
internal fun changeQuantityExceptionHandler(model: CartViewModel, maxQuantity: Int): CoroutineExceptionHandler =
    CoroutineExceptionHandler { context, e -> model.exceptionHandler.handleException(context, e) }
