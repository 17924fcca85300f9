/*
 * Drives a bottom sheet where the user picks one gift per group, one group at a time. init fills
 * the state from the parent product, the gift groups and any earlier choices. handleAction then
 * routes each action to a reducer that changes either the current group index or the selection
 * list. Each changed state passes through withFlags so the derived booleans match it. Confirming
 * sends the non-null choices as a one-off effect, and close or dismiss navigates up.
 */
package ru.ixvaza.cart.bottomsheet.gifts.selectgifts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import cartgifts.CartGiftEvent
import cartgifts.CartSelectGiftsAction
import cartgifts.CartSelectGiftsState
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.base.ComposeViewModel

internal class CartSelectGiftsViewModel : ComposeViewModel<CartSelectGiftsState>(
    initialState = CartSelectGiftsState(),
) {

    fun handleAction(action: CartSelectGiftsAction) {
        when (action) {
            is CartSelectGiftsAction.SelectGift -> selectGift(action)
            is CartSelectGiftsAction.GoBack -> back()
            is CartSelectGiftsAction.GoForward -> forward()
            is CartSelectGiftsAction.ConfirmGifts -> viewModelScope.launch {
                // Groups with no choice are dropped, so the event can carry fewer gifts than there
                // are groups.
                val gifts = stateValue.selected.filterNotNull()
                mutableEffects.send(CartGiftEvent.GiftsSelected(gifts))
            }
            is CartSelectGiftsAction.CloseSheet -> navigateUp()
            is CartSelectGiftsAction.DismissSheet -> navigateUp()
            is CartSelectGiftsAction.MoveToGift -> moveSelectionToGift(action.index)
        }
    }

    private fun back() {
        viewModelScope.launch {
            reduce {
                // Clamped at 0, so going back from the first group keeps index 0.
                withFlags(copy(index = (index - 1).coerceAtLeast(0)))
            }
        }
    }

    private fun forward() {
        viewModelScope.launch {
            reduce {
                // With 3 groups, forward from index 2 stays at 2.
                withFlags(copy(index = (index + 1).coerceAtMost(groups.lastIndex)))
            }
        }
    }

    private fun selectGift(action: CartSelectGiftsAction.SelectGift) {
        viewModelScope.launch {
            reduce {
                // Overwrites only the current group's slot, so selected must already hold one slot
                // per group, as init builds it.
                withFlags(copy(selected = selected.replaceAt(index, action.gift)))
            }
        }
    }

    /**
     * Прыгает к редактированию выбранного подарка.
     *
     * Переход выполняется, только если в целевой или предыдущей группе уже выбран подарок.
     */
    private fun moveSelectionToGift(targetedIndex: Int) {
        viewModelScope.launch {
            reduce {
                val state = this
                // getOrNull treats out-of-range indices as unselected. With selected [A, null,
                // null], target 1 is allowed because slot 0 holds A, while target 2 leaves the
                // state unchanged.
                val someSelectedHere = state.selected.getOrNull(targetedIndex) != null
                val someSelectedBefore = state.selected.getOrNull(targetedIndex - 1) != null
                if (someSelectedHere || someSelectedBefore) {
                    withFlags(state.copy(index = targetedIndex.coerceIn(0, state.groups.lastIndex)))
                } else {
                    state
                }
            }
        }
    }

    /**
     * Rebuilds every derived flag from index, product, groups and selected, so the flags always
     * match the state they are attached to.
     */
    private fun withFlags(state: CartSelectGiftsState): CartSelectGiftsState {
        return state.copy(
            canGoBack = state.index > 0,
            hasProduct = state.product != null,
            isLastGroup = state.index == state.groups.lastIndex,
            allGiftsSelected = state.selected.all { it != null },
        )
    }

    private fun List<CartGift?>.replaceAt(
        index: Int,
        gift: CartGift?,
    ): List<CartGift?> {
        // Works on a copy, so the list held by the previous state is left as it was.
        return toMutableList().apply { set(index, gift) }.toList()
    }

    fun init(
        parentProduct: CartListingUI.Product,
        giftGroups: List<List<CartGift>>,
        selectedGifts: List<CartListingUI.GiftBundle.Gift?>,
        index: Int,
    ) {
        viewModelScope.launch {
            reduce {
                val state = this
                // Yields one entry per group: the gift whose article matches the earlier choice,
                // or null when there was none or no article matches.
                val restored = giftGroups.mapIndexed { groupIndex, group ->
                    val preSelectedGift = selectedGifts.getOrNull(groupIndex)
                    if (preSelectedGift != null) {
                        group.find { it.article == preSelectedGift.article }
                    } else {
                        null
                    }
                }
                withFlags(
                    state.copy(
                        product = parentProduct,
                        groups = giftGroups,
                        index = index.coerceIn(0, giftGroups.lastIndex),
                        selected = restored,
                    )
                )
            }
        }
    }
}
