package com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.yandex.pay.base.core.models.contacts.BillingContact
import com.yandex.pay.base.core.usecases.contacts.billing.GetBillingContactsFlowUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.IsBillingContactMutableUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.SelectBillingContactUseCase
import com.yandex.pay.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import dm.CartConfig
import dp.CardInputViewModelContract
import em.ContactItems
import store.StoreConfig
import fp.Router
import ho.Screens
import `is`.PairFactory
import kotlinx.coroutines.flow.c_2
import ni.ViewModelSource
import ri.invoke

/**
 * Shows the billing contacts as a list, lets the user pick one, and routes to the edit screen to
 * add or change a contact.
 */
class BillingContactListViewModel(
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    router: Router,
    private val getBillingContactsFlowUseCase: GetBillingContactsFlowUseCase,
    private val isBillingContactMutableUseCase: IsBillingContactMutableUseCase,
    private val selectBillingContactUseCase: SelectBillingContactUseCase,
) : CardInputViewModelContract<CartConfig, Unit>(
    initial = CartConfig.Initial(
        itemCount = savedStateHandle.get<Int>("preload_items_count") ?: 1
    ),
    router = router,
    config = storeConfig,
) {
    interface Dependencies : ViewModelSource.Dependencies

    init {
        // Collection starts as soon as the view model is built, so the list follows every emission
        // of the contacts flow.
        observeContacts()
    }

    private fun onEditContactClick(contact: BillingContact) = intent {
        // The contact is passed under "contact_arg" so the edit screen opens with it; adding a
        // contact routes with no bundle.
        val bundle = bundleOf(PairFactory.of("contact_arg", ContactArgument.from(contact)))
        router.route(Screens.build(), bundle)
    }

    private fun observeContacts() = intent {
        c_2.z(getBillingContactsFlowUseCase())
            .collect { contacts ->
                val items = contacts.values.map { contact ->
                    val isMutable = isBillingContactMutableUseCase(contact)

                    return@map ContactItems.Item(
                        contact = contact,
                        isMutable = isMutable,
                        onEditClick = ::onEditContactClick,
                        onShowDetails = ::onContactClick
                    )
                }

                // Every emission replaces the whole loaded state, so an empty contact map yields
                // an empty loaded list.
                reduce {
                    CartConfig.Loaded(items)
                }
            }
    }

    private fun onContactClick(contact: BillingContact) = intent { selectBillingContactUseCase(contact) }

    fun onBackPressed() = router.back()

    fun onAddContactClick() {
        router.route(Screens.build())
    }

    companion object
}
