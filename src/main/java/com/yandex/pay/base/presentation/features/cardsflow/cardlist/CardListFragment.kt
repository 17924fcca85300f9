/*
 * Shows the card list screen and passes the user's actions to CardListViewModel: tapping a card,
 * adding a card, going back and confirming the selection. Views are wired once in onViewCreated,
 * after the base class's own setup. Each CardListState the store emits is passed to render, which
 * rebuilds the adapter's list.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardlist

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import wi.CardItem as UserCard
import com.yandex.pay.base.databinding.YpayFragmentCardListBinding
import com.yandex.pay.base.presentation.features.cardsflow.cardlist.adapter.CardListRecyclerAdapter
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import hl.sessionViewModels
import state.CardListState
import strings.CoreStrings
import touch.lockTouchDuration

internal class CardListFragment : BaseFragment<CardListState, Any>(R.layout.ypay_fragment_card_list) {

    private val binding by viewBinding(YpayFragmentCardListBinding::bind)
    /**
     * The adapter is built together with the fragment, before any view exists, and is attached to
     * the RecyclerView only in initViews.
     */
    private val cardListAdapter = CardListRecyclerAdapter(
        { onCardClick(it) },
        { onAddCardClicked() })
    /**
     * The factory is taken from the card-list component of sessionViewModels when store is first
     * accessed.
     */
    override val store: CardListViewModel by injectedViewModel {
        sessionViewModels().cardListComponent().create().viewModelFactory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun render(state: CardListState) {
        // The header always goes first, followed by the state's items
        val items =
            listOf(CardListRecyclerAdapter.Item.HeaderItem) + state.cards()
        // Each render submits a fresh list, so the adapter always reflects only the latest state.
        cardListAdapter.submitList(items)
    }

    private fun initViews() {
        binding.recyclerView.adapter = cardListAdapter
        binding.ypayBackButton.setOnClickListener {
            store.onBackPressed()
        }
        binding.ypayBackButton.lockTouchDuration(Button::class.java)

        // The bottom button is bound as always enabled, so the selection can be confirmed even
        // before any card is tapped.
        binding.buttonBottomBar.bind(
            state = MainButton.State.ENABLED,
            title = getString(CoreStrings.ypay_card_selection_button_title),
            onClick = { store.approveCardSelection() }
        )
    }

    private fun onAddCardClicked() {
        store.openAddCard()
    }

    private fun onCardClick(userCard: UserCard) {
        store.selectCard(userCard)
    }
}
