/*
 * Shows the billing contact list screen. The fragment gets its view model from the payment
 * session's components and turns each state it renders into a list for a single adapter. A success
 * state lists a header, the contacts and an add row, and then starts the enter transition that
 * onAttach postponed. A loading state shows placeholder rows and disables the main button. The
 * main button and the back button both call the view model's back handling.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist

import accessibility.setAccessibilityClassName
import adapters.ContactListAdapter
import contactitems.ContactListItem
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import hl.sessionViewModels
import com.yandex.pay.base.databinding.YpayFragmentBillingContactListBinding
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import java.util.concurrent.TimeUnit
import dm.ContactListState as CartConfig

internal class BillingContactListFragment :
    BaseFragment<CartConfig, Any>(R.layout.ypay_fragment_billing_contact_list) {

    companion object

    /**
     * The factory comes from the payment session's view model component.
     */
    private val vm: BillingContactListViewModel by injectedViewModel {
        sessionViewModels().billingContactListComponent().create().viewModelFactory()
    }
    override val store: BillingContactListViewModel get() = vm

    private val binding by viewBinding(YpayFragmentBillingContactListBinding::bind)
    /**
     * The adapter is created once for each fragment instance, so it is attached again to each new
     * view that onViewCreated builds.
     */
    private val adapter = ContactListAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Hold the enter transition until the contact list has been submitted
        postponeEnterTransition(500, TimeUnit.MILLISECONDS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.contactList.adapter = adapter

        binding.ypayMainButton.apply {
            setState(MainButton.State.ENABLED)
            // The main button does not submit anything; like the back button, it leaves through
            // onBackPressed.
            setOnClickListener { vm.onBackPressed() }
            setAccessibilityClassName(Button::class.java)
        }

        binding.ypayBackButton.apply {
            setOnClickListener { vm.onBackPressed() }
            setAccessibilityClassName(Button::class.java)
        }
    }

    /**
     * Both branches rebuild the whole list. For example, a Loading state with count 3 gives five
     * items: the header, three placeholders and the loading add row.
     */
    override fun render(state: CartConfig) {
        super.render(state)
        when (state) {
            is CartConfig.Success -> {
                val adapterList = buildList {
                    add(ContactListItem.Header)
                    addAll(state.contacts)
                    add(ContactListItem.Add(onAddClick = vm::onAddContactClick))
                }

                // Only a success render starts the postponed transition, through the callback
                // given to setItems; loading renders leave it to the 500 ms limit.
                adapter.setItems(adapterList) {
                    startPostponedEnterTransition()
                }

                // The button is enabled again here because an earlier loading render disables it.
                binding.ypayMainButton.setState(MainButton.State.ENABLED)
            }
            is CartConfig.Loading -> {
                val adapterList = buildList {
                    add(ContactListItem.Header)
                    repeat(state.count) { add(ContactListItem.Loading) }
                    add(ContactListItem.LoadingAdd)
                }

                adapter.setItems(adapterList)

                binding.ypayMainButton.setState(MainButton.State.DISABLED)
            }
        }
    }

}
