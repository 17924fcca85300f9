/*
 * Renders the bonus section of the cart loyalty list as a lazy-list slot. Each render maps the
 * screen items into display models and passes them to cartBonusGroup, whose click callback
 * dispatches BonusClicked with the clicked item to the view model. Three kinds of item are shown:
 * plain bonuses, text-locked entries and checkbox-locked entries. Any other ScreenItem is dropped
 * by mapNotNull, so an empty or unrelated list yields an empty group.
 */
package ru.ixvaza.cart.loyalty

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import cartloyalty.CartLoyaltyIntent
import cartloyalty.ScreenItem
import cartloyalty.ScreenItem.BonusItem
import cartloyalty.ScreenItem.CheckboxLockedItem
import cartloyalty.ScreenItem.TextLockedItem
import resources.R
import ru.ixvaza.cart.loyalty.model.CartBonusItem
import slot.TsScopeSlot

/**
 * Контент для рендеринга группы бонусов.
 * Использует cartBonusGroup для отображения группы бонусов.
 * НЕ содержит LaunchedEffect, только dispatch в lambda.
 * 
 * Преобразует ScreenItem в CartBonusItem для отображения.
 * 
 * @param items Список ScreenItem для преобразования
 * @param viewModel ViewModel для отправки Intent
 */
class BonusItemsContent(
    private val items: List<ScreenItem>,
    private val viewModel: CartLoyaltyViewModel
) : TsScopeSlot<LazyItemScope> {
    @Composable
    override fun LazyItemScope.render() {
        // The mapping runs on every recomposition, so the group always reflects the current item
        // list.
        cartBonusGroup(
            title = stringResource(R.string.cart_loyalty_bonuses_section),
            items = items.mapNotNull { item ->
                when (item) {
                    is BonusItem -> {
                        // The bonus data is read once and copied field by field; its checked flag
                        // becomes only the initial check state.
                        val bonus = item.data()
                        CartBonusItem(
                            number = bonus.number,
                            name = bonus.name,
                            balance = bonus.balance,
                            isCheckedByDefault = bonus.checked
                        )
                    }
                    is TextLockedItem -> {
                        // Text-locked entries keep their name and balance, are never checked by
                        // default and are marked with isLocked.
                        CartBonusItem(
                            number = "",
                            name = item.data().name,
                            balance = item.data().balance,
                            isCheckedByDefault = false,
                            isLocked = true
                        )
                    }
                    is CheckboxLockedItem -> {
                        // Checkbox-locked entries show a balance of 0 and set isCheckboxLocked
                        // rather than isLocked, so only their checkbox is blocked.
                        CartBonusItem(
                            number = "",
                            name = item.data().name,
                            balance = 0,
                            isCheckedByDefault = false,
                            isCheckboxLocked = true
                        )
                    }
                    else -> null
                }
            },
            onClick = { bonusItem ->
                viewModel.dispatch(CartLoyaltyIntent.BonusClicked(bonusItem))
            }
        )
    }
}
