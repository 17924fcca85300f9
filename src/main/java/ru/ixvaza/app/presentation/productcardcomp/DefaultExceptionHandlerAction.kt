/*
 * Maps the throwable to an error state with ErrorMapper, wraps it in an ErrorStateUpdate and
 * passes that reducer to the view model's runInBaseScope.
 */
package ru.ixvaza.app.presentation.productcardcomp

import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope

internal class DefaultExceptionHandlerAction(
    private val error: Throwable,
    private val model: ProductCardComposeViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.runInBaseScope(
            ErrorStateUpdate(
                ErrorMapper.toErrorState(error)
            )
        )
    }
}
