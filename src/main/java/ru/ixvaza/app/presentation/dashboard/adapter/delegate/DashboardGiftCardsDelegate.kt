/*
 * Shows a DefaultCardUseCase adapter item as the gift cards block and sends taps on its card and
 * watch-all views to two callbacks set from outside. The adapter reads the layout, diff callback
 * and type check from this delegate. createViewHolder hands the current pair of callbacks to each
 * new holder, which attaches its click listeners once in init.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.DefaultCardUseCase
import dz.DelegateStateHolder
import jx.ItemDashboardGiftCardsBinding
import ru.ixvaza.app.R

class DashboardGiftCardsDelegate : AdapterDelegate {

    /**
     * Both callbacks default to no-ops and are read only when a holder is created, so setting them
     * later does not reach existing holders.
     */
    private var onCardClick: () -> Unit = {}
    private var onWatchAllClick: () -> Unit = {}

    override val layoutRes: Int = R.layout.item_dashboard_gift_cards

    override val diffCallback: AdapterItemCallback<*> = GiftCardsDiffCallback()

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, stateHolder: DelegateStateHolder): AdapterViewHolder =
        GiftCardsViewHolder(ItemDashboardGiftCardsBinding.inflate(layoutInflater, parent, false), onCardClick, onWatchAllClick)

    override fun isForViewType(item: AdapterItem): Boolean = item is DefaultCardUseCase

    /**
     * Call this before the list builds holders, because holders created earlier keep the previous
     * lambda.
     */
    fun setOnCardClick(action: () -> Unit) {
        onCardClick = action
    }

    /**
     * Same timing rule as setOnCardClick: existing holders keep the watch-all lambda they were
     * built with.
     */
    fun setOnWatchAllClick(action: () -> Unit) {
        onWatchAllClick = action
    }

    // The block carries no data, so any two instances are treated as identical.
    private class GiftCardsDiffCallback : AdapterItemCallback<DefaultCardUseCase>() {
        override fun isSameItem(oldItem: DefaultCardUseCase, newItem: DefaultCardUseCase): Boolean = true
        override fun isSameContent(oldItem: DefaultCardUseCase, newItem: DefaultCardUseCase): Boolean = true
    }

    private class GiftCardsViewHolder(
        binding: ItemDashboardGiftCardsBinding,
        onCardClick: () -> Unit,
        onWatchAllClick: () -> Unit
    ) : AdapterViewHolder(binding.root) {

        init {
            // The listeners call the captured lambdas, so a holder reused for another item still
            // fires the same actions.
            binding.card.setOnClickListener { onCardClick() }
            binding.watchAll.setOnClickListener { onWatchAllClick() }
        }
    }
}
