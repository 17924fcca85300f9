/*
 * Holds the state of a billing contact list screen, starting as CartConfig.Loading and switching
 * to CartConfig.Success once contacts arrive. Construction starts collecting the contacts flow,
 * and each non-null value is turned into list items that carry the contact, its editability and
 * click callbacks pointing back into this class. Edit clicks open the edit destination with the
 * contact as an argument, contact clicks select it, and add clicks open the same destination
 * without an argument.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import zi.BillingContactItem as BillingContact
import com.yandex.pay.base.core.usecases.contacts.billing.GetBillingContactsFlowUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.IsBillingContactMutableUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.SelectBillingContactUseCase
import com.yandex.pay.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import dm.ContactListState as CartConfig
import dp.CardInputViewModelContract
import contactitems.ContactListItem as ContactItems
import store.StoreConfig
import fp.Router
import com.yandex.pay.base.R
import kotlinx.coroutines.flow.filterNotNull
import ni.ViewModelSource
import ri.observe

internal class BillingContactListViewModel(
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    router: Router,
    private val getBillingContactsFlowUseCase: GetBillingContactsFlowUseCase,
    private val isBillingContactMutableUseCase: IsBillingContactMutableUseCase,
    private val selectBillingContactUseCase: SelectBillingContactUseCase,
) : CardInputViewModelContract<CartConfig, Any>(
    CartConfig.Loading(
        count = savedStateHandle.get<Int>("preload_items_count") ?: 1
    ),
    storeConfig,
    router,
) {
    interface Dependencies : ViewModelSource.Dependencies

    init {
        observeContacts()
    }

    private fun onEditContactClick(contact: BillingContact) = intent {
        val bundle = bundleOf("contact_arg" to ContactArgument.toArgument(contact))
        router.navigateTo(R.id.ypay_edit_billing_contact_destination, bundle)
    }

    private fun observeContacts() = intent {
        // Null values are dropped, so the state stays Loading until the first non-null contacts
        // map arrives; each later value rebuilds and replaces the whole list.
        getBillingContactsFlowUseCase.observe().filterNotNull()
            .collect { contacts ->
                val items = contacts.values.map { contact ->
                    val isMutable = isBillingContactMutableUseCase(contact)

                    // Editability is checked per contact, and the method references send clicks
                    // back to this view model.
                    return@map ContactItems.Contact(
                        contact = contact,
                        editable = isMutable,
                        onEditClick = ::onEditContactClick,
                        onContactClick = ::onContactClick
                    )
                }

                reduce {
                    CartConfig.Success(items)
                }
            }
    }

    private fun onContactClick(contact: BillingContact) = intent { selectBillingContactUseCase(contact) }

    override fun onBackPressed() = router.navigateBack()

    fun onAddContactClick() {
        // No bundle is passed here, so the edit destination receives no "contact_arg" value.
        router.navigateTo(R.id.ypay_edit_billing_contact_destination)
    }

    companion object
}
