/*
 * Displays a cart as a list and forwards both button taps to its view model. The view model comes
 * from a cart component resolved through the ComponentProvider located for this fragment. Each
 * CartState passed to render rebuilds the whole row list and submits it to CartAdapter. Loading
 * states show shimmer placeholders, and content states show a header, the cart lines, the total
 * and an optional cashback row.
 */
package com.yandex.pay.base.presentation.features.cart.impl.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import cartitems.CartAdapter
import cartitems.CartItem
import cartitems.CashBackItem
import cartitems.DividerItem
import cartitems.HeaderItem
import cartitems.ShimmerItem
import cartitems.TotalAmountItem
import cartstate.CartState
import strings.CoreStrings
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.architecture.dagger.inject
import com.yandex.pay.base.databinding.YpayFragmentCartBinding
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import hl.ViewModelComponent
import ji.LayoutIds
import mi.ComponentLocator
import pi.ComponentProvider
import java.util.concurrent.TimeUnit
import wm.CartHeader

internal class CartFragment : BaseFragment<CartState, Any>(LayoutIds.fragmentCart) {

    /**
     * The cart component's viewModelFactory is what builds the CartViewModel exposed as store.
     */
    override val store: CartViewModel by injectedViewModel {
        val cartComponent by inject {
            (ComponentLocator.locate(ComponentProvider::class.java, this).componentHolder as ViewModelComponent)
                .cartComponent()
                .create()
        }
        cartComponent.viewModelFactory()
    }

    private val binding by viewBinding(YpayFragmentCartBinding::bind)

    private val adapter = CartAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Delays the enter transition for at most 200 milliseconds. After that the fragment
        // framework starts it even if startPostponedEnterTransition was never called.
        postponeEnterTransition(200L, TimeUnit.MILLISECONDS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            items.adapter = adapter

            primaryButton.setState(MainButton.State.ENABLED)
            // Both buttons trigger the same view-model action.
            primaryButton.setOnClickListener { store.onButtonClicked() }
            secondaryButton.setOnClickListener { store.onButtonClicked() }
        }
    }

    override fun render(state: CartState) {
        // Each state replaces the full list, and ListAdapter diffs it against the previous one.
        super.render(state)
        when (state) {
            is CartState.Loading -> adapter.submitList(buildLoadingItems(state))
            is CartState.Content -> adapter.submitList(buildContentItems(state))
        }
    }

    private fun buildContentItems(state: CartState.Content): List<Any> {
        return buildList {
            // A null header falls back to one titled with the generic cart string. For two priced
            // lines with cashback, the list has six rows: header, two items, divider, total and
            // cashback.
            add(HeaderItem(state.header ?: CartHeader(getString(CoreStrings.ypay_cart_cart))))

            addAll(state.items.map { priceItem -> CartItem(priceItem) })

            add(DividerItem)

            add(TotalAmountItem(state.totalAmount, state.currencyCode))

            state.cashBack?.let { add(CashBackItem(it)) }
        }
    }

    private fun buildLoadingItems(state: CartState.Loading): List<Any> {
        return buildList {
            // itemCount shimmer rows stand in for the lines, followed by a divider and one more
            // shimmer for the total, so an itemCount of 3 gives five rows.
            addAll(List(state.itemCount) { ShimmerItem })
            add(DividerItem)
            add(ShimmerItem)
        }
    }

    companion object
}
