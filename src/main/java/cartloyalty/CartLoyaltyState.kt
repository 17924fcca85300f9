/*
 * Holds the cart loyalty screen's state along with getters derived from it, the row types, the
 * screen's intents and its effects. Bonus rows come as CartItem variants and coupon rows as
 * CouponItem variants. The getters count, filter and map these rows on every read, and nothing is
 * cached. For example, a BonusItem, a Locked and an Empty bonus row, plus one coupon entry and one
 * Empty coupon, give programsCount 3.
 */
package cartloyalty

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.R
import ru.ixvaza.cart.loyalty.ErrorState
import ru.ixvaza.cart.loyalty.model.CartBonusItem
import ru.ixvaza.cart.loyalty.model.CartLoyaltyItem
import ru.ixvaza.cart.loyalty.mvi.CartLoyaltyLoading
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege

/**
 * The cart loyalty screen's state as CartLoyaltyViewModel writes it; the rest are the views of it
 * that CartLoyaltyScreen reads.
 */
data class CartLoyaltyState(
    val isLoading: Boolean = true,
    val errorState: ErrorState = ErrorState.Hidden,
    val entryPoint: String? = null,
    val loyaltyAllSelected: Boolean = false,
    val bonuses: List<LoyaltyPrivilege> = emptyList(),
    val giftItems: List<LoyaltyPrivilege> = emptyList(),
    val cartItems: List<CartItem> = emptyList(),
    val couponItems: List<CouponItem> = emptyList(),
    val applyAllowed: Boolean = true,
    val applyEnabled: Boolean = false,
) {
    /**
     * Alias of errorState, just as allPrivileges is an alias of loyaltyAllSelected.
     */
    val error: ErrorState get() = errorState

    val allPrivileges: Boolean get() = loyaltyAllSelected

    /** The rows that can be chosen: bonus accounts and coupons. */
    val programsCount: Int
        get() = cartItems.count { it !is CartItem.Empty } + couponItems.count { it is CouponItem.CouponEntry }

    /**
     * Empty coupon rows drop out, and only the entries' items remain.
     */
    val couponGifts: List<CartLoyaltyItem>
        get() = couponItems.filterIsInstance<CouponItem.CouponEntry>().map { it.item }

    /** A locked bonus shows its lock hint, a bonus with no balance a disabled checkbox. */
    val sections: List<CartLoyaltySection>
        get() = listOf(
            CartLoyaltySection.Bonuses(
                cartItems.mapNotNull {
                    // Locked and zero-balance bonuses become copies with their flag set, and Empty
                    // rows drop out; a section left with no items is removed, so the list can be
                    // empty.
                    when (it) {
                        is CartItem.BonusItem -> it.item
                        is CartItem.Locked -> it.item.copy(textLocked = true)
                        is CartItem.ZeroBalance -> it.item.copy(checkboxLocked = true)
                        CartItem.Empty -> null
                    }
                }
            )
        ).filter { it.items.isNotEmpty() }

    /** The full-screen loader while loading, the small one while an apply is sent. */
    val loading: CartLoyaltyLoading
        get() = when {
            // Order matters: during a load the full-screen loader wins even while an apply is
            // pending.
            isLoading -> CartLoyaltyLoading.FullScreen
            !applyAllowed -> CartLoyaltyLoading.Small
            else -> CartLoyaltyLoading.None
        }

    /**
     * The button's text is the entry point, or null when none was given.
     */
    val buttonText: String? get() = entryPoint

    /**
     * Only BonusItem rows count here; Locked and ZeroBalance rows never do, even if checked. With
     * checked balances 100 and 50 and one checked coupon, bonus is 150 and count is 3.
     */
    private val checkedBonuses get() = cartItems.filterIsInstance<CartItem.BonusItem>().filter { it.item.isChecked }

    /** How many bonuses and coupons are chosen. */
    val count: Int
        get() = checkedBonuses.size + couponGifts.count { it.isChecked }

    /** The bonus amount chosen. */
    val bonus: Int
        get() = checkedBonuses.sumOf { it.item.balance }
}

/**
 * The kinds of bonus row; Empty has no item, and programsCount and sections skip it.
 */
sealed class CartItem {
    data class BonusItem(val item: CartBonusItem) : CartItem()
    data class Locked(val item: CartBonusItem) : CartItem()
    data class ZeroBalance(val item: CartBonusItem) : CartItem()
    data object Empty : CartItem()
}

/**
 * The kinds of coupon row; programsCount and couponGifts skip Empty rows.
 */
sealed class CouponItem {
    data class CouponEntry(val item: CartLoyaltyItem) : CouponItem()
    data object Empty : CouponItem()
}

sealed class CartLoyaltySection {
    data class Bonuses(val items: List<CartBonusItem>) : CartLoyaltySection() {
        /**
         * The title is read through stringResource, so it can only be read inside a composable.
         */
        val title: String
            @Composable get() = stringResource(R.string.cart_loyalty_bonuses_section)
    }
}

/**
 * What the loyalty screen's user does; CheckAll and the click intents carry the value or item
 * concerned.
 */
sealed class CartLoyaltyIntent {
    data object Close : CartLoyaltyIntent()
    data class CheckAll(val checked: Boolean) : CartLoyaltyIntent()
    data class BonusClick(val item: CartBonusItem) : CartLoyaltyIntent()
    data class GiftCouponClick(val item: CartLoyaltyItem) : CartLoyaltyIntent()
    data object BackClick : CartLoyaltyIntent()
    data object ApplyClick : CartLoyaltyIntent()
    data object RetryClick : CartLoyaltyIntent()
    data object Navigate : CartLoyaltyIntent()
    data object NavigateUp : CartLoyaltyIntent()
    data object AddCartClick : CartLoyaltyIntent()
}

sealed class CartLoyaltyEffect {
    data object CloseWithAppliedLoyalty : CartLoyaltyEffect()
    data object ShowNothingSelected : CartLoyaltyEffect()

    /** What the screen does with an effect: close with the result, or say nothing was applied. */
    suspend fun handle(snackbar: TPSnackbarHostState, context: Context, finishWithResult: () -> Unit) {
        /**
         * The when covers both objects, and the sealed class has no other subclasses, so no else
         * branch is needed.
         */
        when (this) {
            CloseWithAppliedLoyalty -> finishWithResult()
            ShowNothingSelected -> snackbar.showErrorSnackbar(message = context.getString(R.string.cart_loyalty_error))
        }
    }
}
