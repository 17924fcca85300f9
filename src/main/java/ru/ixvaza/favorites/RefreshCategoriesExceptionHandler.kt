/*
 * Handles uncaught failures in coroutines that carry this handler the same way as the load
 * handler: ErrorMapper maps the exception, and the result is stored as errorState in the view
 * model's state.
 */
package ru.ixvaza.favorites

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import errors.ErrorMapper

class RefreshCategoriesExceptionHandler(
    private val model: FavoritesViewModel,
) : AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val errorState = ErrorMapper.map(exception)
        // copy keeps every other field, so categories already in the state remain alongside the
        // error.
        model.launchReduce { copy(errorState = errorState) }
    }
}
