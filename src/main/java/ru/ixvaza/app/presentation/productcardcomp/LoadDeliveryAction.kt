/*
 * Passes LoadDeliveryLoadingStateUpdate to the view model's runInBaseScope, so the cart
 * configuration becomes CartConfig.Loading.
 */
package ru.ixvaza.app.presentation.productcardcomp

import kotlinx.coroutines.CoroutineScope

internal class LoadDeliveryAction(
    private val model: ProductCardComposeViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.runInBaseScope(LoadDeliveryLoadingStateUpdate())
    }
}
