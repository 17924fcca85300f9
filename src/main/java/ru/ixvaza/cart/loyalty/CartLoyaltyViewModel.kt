/*
 * Drives the cart loyalty screen: it loads bonus cards, coupons and gifts from the cart repository
 * and turns them into list rows. Each row's checked flag comes from the items already applied to
 * the cart, and the user can toggle rows one by one or all at once. UI intents enter through
 * dispatch, each handler changes the shared screen state through reduce, and applyEnabled is
 * recomputed from that state after each single toggle and after loading. Apply sends the checked
 * bonus and coupon numbers to the repository and, depending on the reply, either closes the screen
 * with an effect or clears the selection. Load and apply failures both go through one exception
 * handler, which shows an error whose retry loads again.
 */
package ru.ixvaza.cart.loyalty

import androidx.lifecycle.viewModelScope
import c50.formatExpirationDate
import errors.CartLoyaltyError
import inputs.LoyaltyCardInput
import inputs.LoyaltyInput
import interactor.GameInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.ixvaza.cart.loyalty.model.CartBonusItem
import ru.ixvaza.cart.loyalty.model.CartLoyaltyItem
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges
import ru.ixvaza.vibrator.TPVibrator
import v20.Destinations
import cartloyalty.CartItem
import cartloyalty.CartLoyaltyEffect
import cartloyalty.CartLoyaltyIntent
import cartloyalty.CartLoyaltyState
import cartloyalty.CouponItem

/**
 * State starts as a default CartLoyaltyState; the game interactor is used only in init and is not
 * kept as a field.
 */
class CartLoyaltyViewModel(
    private val destinations: Destinations,
    private val cartRepository: CartRepository,
    private val loyaltyStorage: LoyaltyStorage,
    private val authorizeRepository: AuthorizeRepository,
    private val vibrator: TPVibrator,
    gameInteractor: GameInteractor,
) : ComposeViewModel<CartLoyaltyState>(CartLoyaltyState()) {

    /**
     * A failed load or apply ends both loaders and shows the error with its retry, which loads
     * again.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        launchReduce { copy(errorState = CartLoyaltyError(), isLoading = false, applyAllowed = true) }
    }

    /**
     * Loading starts as soon as the view model is created, and the cart screen's animation URL is
     * collected into entryPoint for as long as viewModelScope lives.
     */
    init {
        loadLoyalty()
        gameInteractor
            .getAnimationUrlForScreenFlow(GameData.EntryPointScreen.CART)
            .onEach { reduce { copy(entryPoint = it) } }
            .launchIn(viewModelScope)
    }

    /**
     * Single entry point for UI intents; Close, Back and the three navigation intents only
     * navigate, while the others change the selection, apply it or reload.
     */
    fun dispatch(action: CartLoyaltyIntent) {
        when (action) {
            CartLoyaltyIntent.Close -> handleCloseClick()
            is CartLoyaltyIntent.CheckAll -> handleCheckAllPrivileges(action.checked)
            is CartLoyaltyIntent.BonusClick -> handleBonusClick(action.item)
            is CartLoyaltyIntent.GiftCouponClick -> handleGiftCouponClick(action.item)
            is CartLoyaltyIntent.BackClick -> handleBackClick()
            is CartLoyaltyIntent.ApplyClick -> handleApplyClick()
            is CartLoyaltyIntent.RetryClick -> handleRetryClick()
            CartLoyaltyIntent.Navigate -> navigate(destinations.navigateDestination())
            CartLoyaltyIntent.NavigateUp -> navigateUp()
            CartLoyaltyIntent.AddCartClick -> navigate(destinations.addGift())
        }
    }

    private fun handleCloseClick() {
        navigate(destinations.closeDestination())
    }

    private fun handleCheckAllPrivileges(checked: Boolean) {
        checkAllPrivileges(checked)
    }

    /**
     * Sets one checked value on every gift, bonus, bonus entry and coupon entry; Empty, Locked and
     * ZeroBalance rows keep their flags, so this never makes them part of an apply.
     */
    private fun checkAllPrivileges(checked: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                copy(
                    loyaltyAllSelected = checked,
                    giftItems = giftItems.map {
                        it.copy(
                            checked = checked,
                        )
                    },
                    bonuses = bonuses.map {
                        it.copy(
                            checked = checked,
                        )
                    },
                    cartItems = cartItems.map {
                        when (it) {
                            is CartItem.BonusItem -> {
                                CartItem.BonusItem(
                                    item = it.item.copy(
                                        isChecked = checked,
                                    ),
                                )
                            }
                            is CartItem.Empty,
                            is CartItem.Locked,
                            is CartItem.ZeroBalance,
                            -> {
                                it
                            }
                        }
                    },
                    couponItems = couponItems.map {
                        when (it) {
                            is CouponItem.CouponEntry -> {
                                CouponItem.CouponEntry(
                                    item = it.item.copy(
                                        isChecked = checked,
                                    ),
                                )
                            }
                            is CouponItem.Empty -> {
                                it
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * Sent in its own coroutine without the exception handler; the effect tells the UI to close
     * once the applied loyalty was accepted.
     */
    private fun closeWithAppliedLoyalty() {
        viewModelScope.launch {
            mutableEffects.send(CartLoyaltyEffect.CloseWithAppliedLoyalty)
        }
    }

    private fun handleBackClick() {
        navigate(destinations.backDestination())
    }

    private fun handleApplyClick() {
        viewModelScope.launch(exceptionHandler) {
            // Apply stays disabled for the whole server round trip and is enabled again after a
            // response; if the request throws, the handler enables it and shows the error.
            reduce { copy(applyAllowed = false) }
            // Only BonusItem rows count, so a checked flag on a Locked or ZeroBalance row is never
            // sent.
            val bonuses = stateValue.cartItems
                .filterIsInstance<CartItem.BonusItem>()
                .map {
                    it.item
                }
                .filter {
                    it.isChecked
                }
                .map {
                    it.number
                }
            val coupons = stateValue.couponItems
                .filterIsInstance<CouponItem.CouponEntry>()
                .map { it.item }
                .filter { it.isChecked }
                .map { it.number }
            // Bonus numbers come first, then coupon numbers, and each number is wrapped as one
            // card input.
            val appliedLoyalty = bonuses + coupons
            val appliedCards = cartRepository.updateCartLoyaltyCards(
                loyalty = LoyaltyInput(appliedLoyalty.map(::LoyaltyCardInput)),
            )
            reduce { copy(applyAllowed = true) }
            // Selected cards that came back empty from the server were not applied
            if (appliedCards.isNotEmpty() || appliedLoyalty.isEmpty()) {
                // Closes when the reply holds at least one card or when the request itself was
                // empty; for example, two selected numbers and an empty reply take the else
                // branch.
                closeWithAppliedLoyalty()
            } else {
                // Tells the user nothing was applied, gives a medium vibration and then unchecks
                // everything; checkAllPrivileges does that reset in a coroutine of its own.
                mutableEffects.send(CartLoyaltyEffect.ShowNothingSelected)
                vibrator.vibrate(TPVibrator.Style.Medium)
                checkAllPrivileges(false)
            }
        }
    }

    private fun handleBonusClick(item: CartBonusItem) {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                // Computed from the state before the toggle: true only when the clicked bonus was
                // unchecked and every BonusItem not marked textLocked is either this one or
                // already checked, while coupons are not looked at. For example, with A unchecked
                // and B and C checked, clicking A gives true and clicking B gives false.
                copy(
                    loyaltyAllSelected = !item.isChecked && cartItems
                        .filterIsInstance<CartItem.BonusItem>()
                        .filterNot { it.item.textLocked }
                        .all { it.item.number == item.number || it.item.isChecked },
                    bonuses = bonuses.map {
                        // Each match flips its own flag rather than copying the clicked item's, so
                        // bonuses and cartItems each toggle relative to what they held.
                        if (item.number == it.number) {
                            it.copy(
                                checked = !it.checked,
                            )
                        } else {
                            it
                        }
                    },
                    cartItems = cartItems.map {
                        if (it is CartItem.BonusItem && item.number == it.item.number) {
                            CartItem.BonusItem(
                                item = it.item.copy(
                                    isChecked = !it.item.isChecked,
                                ),
                            )
                        } else {
                            it
                        }
                    },
                )
            }
            // Done in a second reduce so that canApplyLoyalty, which reads stateValue and not the
            // receiver, sees the toggled rows.
            reduce {
                copy(
                    applyEnabled = canApplyLoyalty(),
                )
            }
        }
    }

    /**
     * True only when every BonusItem and every CouponEntry is checked; an empty list counts as
     * checked, and Empty, Locked and ZeroBalance rows are ignored. For example, two bonus rows
     * with one checked give false, and no rows at all give true.
     */
    private fun canApplyLoyalty(): Boolean {
        val bonusItems = stateValue
            .cartItems
            .filterIsInstance<CartItem.BonusItem>()
        val areBonusesChecked = bonusItems.all { it.item.isChecked } || bonusItems.isEmpty()
        val couponEntries = stateValue
            .couponItems
            .filterIsInstance<CouponItem.CouponEntry>()
        val areCouponsChecked = couponEntries.all { it.item.isChecked } || couponEntries.isEmpty()
        return areBonusesChecked && areCouponsChecked
    }

    private fun handleGiftCouponClick(item: CartLoyaltyItem) {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                copy(
                    loyaltyAllSelected = !item.isChecked && cartItems
                            .filterIsInstance<CartItem.BonusItem>()
                            .filterNot { it.item.textLocked }
                            .all { it.item.isChecked && couponItems
                                    .filterIsInstance<CouponItem.CouponEntry>()
                                    .filterNot { coupon -> coupon.item.number == item.number }
                                    .all { coupon -> coupon.item.isChecked }
                                    .takeIf { !item.isChecked }
                                    ?: false },
                    giftItems = giftItems.map {
                        // Gifts are matched by number and each flips its own flag, the same way as
                        // couponItems below.
                        if (it.number == item.number) {
                            it.copy(
                                checked = !it.checked,
                            )
                        } else {
                            it
                        }
                    },
                    couponItems = couponItems.map {
                        if (it is CouponItem.CouponEntry && item.number == it.item.number) {
                            CouponItem.CouponEntry(
                                item = it.item.copy(
                                    isChecked = !it.item.isChecked,
                                ),
                            )
                        } else {
                            it
                        }
                    },
                )
            }
            reduce {
                copy(
                    applyEnabled = canApplyLoyalty(),
                )
            }
        }
    }

    private fun handleRetryClick() {
        loadLoyalty()
    }

    /**
     * Public and also called from init and retry; the first reduce clears any earlier error and
     * shows loading before any repository call.
     */
    fun loadLoyalty() {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                copy(
                    errorState = ErrorState.Hidden,
                    isLoading = true,
                )
            }
            // Only the size of this snapshot is used, as the number of cards that must all be
            // applied for the select-all flag.
            val cards = loyaltyStorage.mapFlow.value
            // The two repository calls run one after another; if either throws, nothing below runs
            // and the exception handler ends loading with an error.
            val loyaltyPrivileges = cartRepository.getAllLoyaltyItems()
            val appliedLoyaltyItemsNumbers = cartRepository.getAppliedLoyaltyItems()
                .map { it.number }
            val sortedLoyaltyPrivileges = sortPrivileges(loyaltyPrivileges, appliedLoyaltyItemsNumbers)
            // loyaltyAllSelected needs at least one applied number, as many applied numbers as
            // stored cards, and every bonus and coupon active; for example, 3 stored cards with 3
            // applied numbers, all active, give true, while 2 applied numbers give false.
            // couponItems keep the sorted order and cartItems keep the repository order of
            // bonuses.
            reduce {
                copy(
                    bonuses = loyaltyPrivileges.ixvazaBonus.map {
                        it.copy(
                            checked = it.number in appliedLoyaltyItemsNumbers,
                        )
                    },
                    giftItems = loyaltyPrivileges.gifts.map {
                        it.copy(
                            checked = it.number in appliedLoyaltyItemsNumbers,
                        )
                    },
                    loyaltyAllSelected = appliedLoyaltyItemsNumbers.isNotEmpty() && (appliedLoyaltyItemsNumbers.size == cards.size && loyaltyPrivileges.ixvazaBonus.all { it.active } && loyaltyPrivileges.coupons.all { it.active }),
                    couponItems = sortedLoyaltyPrivileges.map(::toCouponItem),
                    cartItems = loyaltyPrivileges.ixvazaBonus.map { toBonusItem(it.withSelectionState(appliedLoyaltyItemsNumbers)) },
                )
            }
            // A second reduce, so that canApplyLoyalty reads the rows just built.
            reduce {
                copy(
                    errorState = ErrorState.Hidden,
                    isLoading = false,
                    applyEnabled = canApplyLoyalty(),
                )
            }
        }
    }

    private fun LoyaltyPrivilege.withSelectionState(appliedLoyaltyItems: List<String>): LoyaltyPrivilege {
        return copy(
            checked = this.number in appliedLoyaltyItems,
        )
    }

    /**
     * Inactive bonuses become Empty; otherwise locked is checked before balance, so a locked bonus
     * with zero balance becomes Locked. Only the last branch gives a selectable BonusItem; for
     * example, an active, unlocked bonus with balance 0 becomes ZeroBalance.
     */
    private fun toBonusItem(bonus: LoyaltyPrivilege): CartItem {
        return if (bonus.active) {
            if (bonus.locked) {
                CartItem.Locked(
                    item = CartBonusItem(
                        number = bonus.number,
                        name = bonus.name,
                        balance = bonus.balance,
                        isChecked = bonus.checked,
                    ),
                )
            } else if (bonus.balance <= 0) {
                CartItem.ZeroBalance(
                    item = CartBonusItem(
                        number = bonus.number,
                        name = bonus.name,
                        balance = bonus.balance,
                        isChecked = bonus.checked,
                    ),
                )
            } else {
                CartItem.BonusItem(
                    item = CartBonusItem(
                        number = bonus.number,
                        name = bonus.name,
                        balance = bonus.balance,
                        isChecked = bonus.checked,
                    ),
                )
            }
        } else {
            CartItem.Empty
        }
    }

    /**
     * Inactive and locked privileges both become Empty and lose their data; the others keep their
     * checked flag and get a formatted expiration date.
     */
    private fun toCouponItem(coupon: LoyaltyPrivilege): CouponItem {
        return if (coupon.active) {
            if (coupon.locked) {
                CouponItem.Empty
            } else {
                CouponItem.CouponEntry(
                    item = CartLoyaltyItem(
                        number = coupon.number,
                        name = coupon.name,
                        balance = coupon.balance,
                        expirationAt = formatExpirationDate(coupon.expirationAtAsString),
                        isChecked = coupon.checked,
                    )
                )
            }
        } else {
            CouponItem.Empty
        }
    }

    /**
     * Same mapping as toCouponItem, except that a visible entry is always marked checked, whatever
     * the privilege holds.
     */
    private fun toCheckedCouponItem(coupon: LoyaltyPrivilege): CouponItem {
        return if (coupon.active) {
            if (coupon.locked) {
                CouponItem.Empty
            } else {
                CouponItem.CouponEntry(
                    item = CartLoyaltyItem(
                        number = coupon.number,
                        name = coupon.name,
                        balance = coupon.balance,
                        expirationAt = formatExpirationDate(coupon.expirationAtAsString),
                        isChecked = true,
                    )
                )
            }
        } else {
            CouponItem.Empty
        }
    }

    /**
     * Puts coupons before gifts; within each group, entries with an expiration date come first,
     * earliest date first, followed by those without one. Ties go to unlocked before locked, since
     * false sorts before true, and then to the larger balance through the negated value. For
     * example, two unlocked coupons with the same date and balances 100 and 500 come out with 500
     * first. sortedWith is stable, so full ties keep repository order.
     */
    private fun sortPrivileges(
        loyaltyPrivileges: LoyaltyPrivileges,
        appliedLoyaltyItems: List<String>,
    ): List<LoyaltyPrivilege> {
        val sortedCouponsWithExpirationDate = loyaltyPrivileges.coupons.filterNot { it.expirationAtAsDate == null }
            .sortedWith(
                compareBy(
                    {
                        it.expirationAtAsDate
                    },
                    {
                        it.locked
                    },
                    {
                        -it.balance
                    },
                ),
            )
        val sortedCouponsWithoutExpirationDate = loyaltyPrivileges.coupons.filter { it.expirationAtAsDate == null }
            .sortedWith(
                compareBy(
                    {
                        it.locked
                    },
                    {
                        -it.balance
                    },
                ),
            )
        val sortedGiftsWithExpirationDate = loyaltyPrivileges.gifts.filter { it.expirationAtAsDate != null }
            .sortedWith(
                compareBy(
                    {
                        it.expirationAtAsDate
                    },
                    {
                        it.locked
                    },
                    {
                        -it.balance
                    },
                ),
            )
        val sortedGiftsWithoutExpirationDate = loyaltyPrivileges.gifts.filter { it.expirationAtAsDate == null }
            .sortedWith(
                compareBy(
                    {
                        it.locked
                    },
                    {
                        -it.balance
                    },
                ),
            )
        // Selection state is set after sorting, so it has no effect on the order.
        return (sortedCouponsWithExpirationDate + sortedCouponsWithoutExpirationDate + sortedGiftsWithExpirationDate + sortedGiftsWithoutExpirationDate)
            .map { it.withSelectionState(appliedLoyaltyItems) }
    }
}
