/*
 * Keeps the billing contacts repository in step with two streams: the contacts state and the
 * required fields. bindOnScope combines them, so reduce runs again with the latest pair whenever
 * either stream emits. Loaded contacts are validated against the required fields and one is marked
 * as selected. An empty state sets the repository to Empty.
 */
package com.yandex.pay.base.data.middleware

import zi.ContactsState as Action
import zi.BillingContactOption
import zi.BillingContactsState
import zi.BillingContactItem as ContactItem
import com.yandex.pay.base.core.usecases.contacts.ValidateContactUseCase
import com.yandex.pay.base.core.usecases.settings.AwaitSettingsUseCase
import contacts.GetContactsStateFlowUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import uk.Middleware
import vp.BillingPayload
import mk.RequiredFields as ReducerState
import lj.BillingContactsRepository
import mk.GetRequiredFieldsFlowUseCase
import kotlinx.coroutines.CoroutineScope as MiddlewareScope
import ri.observe

internal class UpdateBillingContactsMiddleware(
    private val getContactsStateFlowUseCase: GetContactsStateFlowUseCase,
    private val getRequiredFieldsFlowUseCase: GetRequiredFieldsFlowUseCase,
    private val awaitSettingsUseCase: AwaitSettingsUseCase,
    private val validateContactUseCase: ValidateContactUseCase,
    private val billingContactsRepository: BillingContactsRepository,
) : Middleware {

    private suspend fun reduce(action: Action, state: ReducerState) {
        when (action) {
            is Action.ContactsStateLoaded -> reduceData(action.contacts, state)
            is Action.ContactsStateEmpty -> reduceEmpty()
        }
    }

    private suspend fun reduceData(
        data: Map<BillingPayload, BillingContactOption>,
        state: ReducerState
    ) {
        val settings = awaitSettingsUseCase(Unit)
        // The billing id stored in settings is wrapped as a BillingPayload key. selectedValue is
        // null when settings or the id is missing, or when no contact has that key.
        val selectedValue = data[settings?.billingId?.let(::BillingPayload)]?.id

        // Without a stored selection among the contacts, the first contact is selected.
        val defaultSelectedValue = selectedValue
            ?: data.entries.firstOrNull()?.value?.id

        // Every contact is validated again against the current required fields, so a change in
        // those fields refreshes the errors even when the contacts have not changed. Example:
        // contacts a and b with no stored match give a as selected and b as not selected.
        val updatedContacts = data.mapValues { (_, billingContact) ->
            val validateResult = validateContactUseCase(
                billingContact,
                state.fields,
            )

            ContactItem(
                billingContact = billingContact,
                errors = validateResult.validationErrors,
                isSelected = defaultSelectedValue
                    ?.let { billingContact.id == it } ?: false,
            )
        }.toMap()
        billingContactsRepository.update { BillingContactsState.Success(updatedContacts) }
    }

    private fun reduceEmpty() {
        billingContactsRepository.update { BillingContactsState.Empty }
    }

    /**
     * combine only starts calling reduce after both flows have emitted at least once. The returned
     * Job ends with the scope or when it is cancelled.
     */
    override fun bindOnScope(scope: MiddlewareScope): Job =
        combine(
            getContactsStateFlowUseCase.observe(),
            getRequiredFieldsFlowUseCase.observe(),
            ::reduce,
        )
            .launchIn(scope)
}
