/*
 * Selects a billing contact in two steps. It rewrites the repository state so that only the chosen
 * option is flagged as selected. It then stores the option's id through
 * UpdateBillingIdSettingsUseCase, so settings are written after the selection changes.
 */
package com.yandex.pay.base.core.usecases.contacts.billing

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.usecases.settings.UpdateBillingIdSettingsUseCase
import lj.BillingContactsRepository
import pq.CoroutineDispatchers
import vp.BillingPayload
import zi.BillingContactOption
import zi.BillingContactsState

internal class SelectBillingContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val billingContactsRepository: BillingContactsRepository,
    private val updateBillingIdSettingsUseCase: UpdateBillingIdSettingsUseCase
) : UseCase<BillingContactOption, Unit>(dispatchers.default) {

    override suspend fun doExecute(params: BillingContactOption) {
        // An Empty state is returned unchanged, yet the settings update below still runs with the
        // option's id.
        billingContactsRepository.update { state ->
            when (state) {
                is BillingContactsState.Empty -> state

                is BillingContactsState.Success -> withRefreshedContacts(
                    state = state,
                    option = params
                )
            }
        }

        val state = BillingPayload(params.id)

        updateBillingIdSettingsUseCase.execute(state)
    }

    /**
     * Builds a new map with the same keys. For example, if B is selected and the option has A's
     * id, A becomes selected and B is cleared.
     */
    private fun withRefreshedContacts(
        state: BillingContactsState.Success,
        option: BillingContactOption
    ): BillingContactsState.Success {
        // Marks only the contact matching the chosen option as selected
        val refreshedMap = state.contacts
            .mapValues { (_, value) ->
                value.copy(
                    isSelected = value.id == option.id
                )
            }

        return BillingContactsState.Success(refreshedMap)
    }
}
