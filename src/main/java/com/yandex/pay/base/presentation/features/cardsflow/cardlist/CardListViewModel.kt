/*
 * Supplies CardListState for the card list screen and handles its actions. On creation it starts
 * collecting the cards flow and turns each emission into the state's items. Card selection goes to
 * the select-card use case, while confirming and adding a card go to the router.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardlist

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import wi.CardItem as UserCard
import com.yandex.pay.base.core.usecases.cards.GetCardsUseCase
import com.yandex.pay.base.core.usecases.cards.SelectCardUseCase
import com.yandex.pay.base.presentation.features.cardsflow.cardlist.adapter.CardListRecyclerAdapter
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import jj.CardsRepository as CartConfig
import flows.cardsStateFlow
import ni.ViewModelSource
import kotlinx.coroutines.flow.catch
import fp.Router
import screens.AddCardScreen
import state.CardListState
import store.StoreConfig
import dp.CardInputViewModelContract

internal class CardListViewModel(
    storeConfig: StoreConfig,
    savedStateHandle: SavedStateHandle,
    router: Router,
    private val getCardsUseCase: GetCardsUseCase,
    private val selectCardUseCase: SelectCardUseCase,
    getCurrentCardsSizeUseCaseMy: CartConfig,
) : CardInputViewModelContract<CardListState, Any>(
    initialState = CardListState.create(getCurrentCardsSizeUseCaseMy.getCurrentCardsSize() ?: 1),
    storeConfig = storeConfig,
    router = router
) {

    init {
        initViewModel()
    }

    /**
     * Collection runs as one long intent. If the upstream throws, the error is logged and catch
     * completes the flow, so later card updates are no longer received.
     */
    private fun initViewModel() = intent {
        getCardsUseCase.cardsStateFlow()
            .catch { Log.e("CardListViewModel", it.message.toString()) }
            .collect { userCards ->
                reduce {
                    state.withItems(userCards.toItems())
                }
            }
    }

    // A non-empty card list is followed by the add-new-card item
    private fun List<UserCard>?.toItems(): List<CardListRecyclerAdapter.Item> {
        // Null and empty inputs both give an empty list, so the add-new-card item appears only
        // alongside cards. For example, two cards become Card, Card, AddNewCardItem.
        if (this == null || this.isEmpty()) {
            return emptyList()
        }
        return mutableListOf<CardListRecyclerAdapter.Item>().apply {
            addAll(this@toItems.map { CardListRecyclerAdapter.Item.Card(it) })
            add(CardListRecyclerAdapter.Item.AddNewCardItem)
        }
    }

    fun approveCardSelection() = intent { router.navigateBack() }
    /**
     * Unlike the other actions, this navigates directly instead of inside an intent.
     */
    fun openAddCard() = router.navigateToDestination(AddCardScreen::class.java)
    fun selectCard(userCard: UserCard) = intent { selectCardUseCase.execute(userCard) }

    interface Dependencies : ViewModelSource.HandleViewModelSource

    companion object
}
