package ru.ixvaza.cart.loyalty

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import cartloyalty.CartLoyaltyIntent
import cartloyalty.CouponItem.CouponEntry
import resources.R
import slot.TsScopeSlot

/**
 * Контент для рендеринга группы купонов-подарков.
 * Использует cartCouponGiftGroup для отображения группы купонов-подарков.
 * НЕ содержит LaunchedEffect, только dispatch в lambda.
 * 
 * Преобразует CouponEntry в CartLoyaltyItem для отображения.
 * 
 * @param items Список CouponEntry для преобразования
 * @param viewModel ViewModel для отправки Intent
 */
class CouponGiftsContent(
    private val items: List<CouponEntry>,
    private val viewModel: CartLoyaltyViewModel
) : TsScopeSlot<LazyItemScope> {
    @Composable
    override fun LazyItemScope.render() {
        // Each entry is unwrapped through data() in list order; an empty list is passed through
        // unchanged.
        cartCouponGiftGroup(
            title = stringResource(R.string.cart_loyalty_coupon_gift_section),
            items = items.map { item -> item.data() },
            onClick = { couponGiftItem ->
                viewModel.dispatch(CartLoyaltyIntent.CouponGiftClicked(couponGiftItem))
            },
            onMoreClick = { viewModel.dispatch(CartLoyaltyIntent.CouponsMoreClick) }
        )
    }
}
