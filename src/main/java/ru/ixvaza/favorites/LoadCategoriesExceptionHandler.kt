/*
 * Turns an uncaught failure in a coroutine that carries this handler into screen state:
 * ErrorMapper maps the exception, and the result is stored as errorState.
 */
package ru.ixvaza.favorites

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import errors.ErrorMapper

class LoadCategoriesExceptionHandler(
    private val model: FavoritesViewModel,
) : AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
  CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    val errorState = ErrorMapper.map(exception)
    // This callback cannot suspend, so the state change is passed to launchReduce as a lambda over
    // the current state.
    model.launchReduce { copy(errorState = errorState) }
  }
}
