/*
 * Reports whether a billing contact is required by checking the current required fields.
 */
package com.yandex.pay.base.core.usecases.contacts.billing

import com.yandex.pay.base.architecture.usecases.UseCase
import mk.GetCurrentRequiredFieldsUseCase
import pq.CoroutineDispatchers

internal class IsBillingContactRequiredUseCase(
    dispatchers: CoroutineDispatchers,
    private val getCurrentRequiredFieldsUseCase: GetCurrentRequiredFieldsUseCase,
) : UseCase<Unit, Boolean>(dispatchers.default) {

    override suspend fun doExecute(params: Unit): Boolean {
        val requiredFieldsState = getCurrentRequiredFieldsUseCase.execute(params)

        // Any required field makes the contact required; an empty field set returns false.
        return requiredFieldsState.fields.isNotEmpty()
    }
}
