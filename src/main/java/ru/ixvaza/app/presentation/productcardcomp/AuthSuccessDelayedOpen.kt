/*
 * Waits half a second, then has the view model emit the favorite effect for the product's article.
 */
package ru.ixvaza.app.presentation.productcardcomp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ru.ixvaza.common.model.product.v2.ProductV2

internal class AuthSuccessDelayedOpen(
    private val model: ProductCardComposeViewModel,
    private val product: ProductV2
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The delay is cancellable, so if the coroutine is cancelled during the wait, no effect is
        // emitted.
        delay(500L)
        model.emitFavoriteEffect(product.article)
    }

}
