/*
 * Maps the stored throwable to an error state with ErrorMapper, then applies ShowNominalsError
 * through the view model's runWithLoading.
 */
package ru.ixvaza.giftcards

import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope

class NominalsErrorHandler(
    private val error: Throwable,
    private val model: GiftCardsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val errorState = ErrorMapper.map(error)
        model.runWithLoading(ShowNominalsError(errorState))
    }
}
