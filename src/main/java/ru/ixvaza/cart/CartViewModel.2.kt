package ru.ixvaza.cart

import androidx.lifecycle.viewModelScope
import cartui.LoyaltyResources
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ixvaza.cart.compose.CartLoyaltyState
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.model.CartRestrictions
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.cart.data.CartDataFull

class CartViewModel : ComposeViewModel() {

    private val favoritesRepository: ru.ixvaza.repo.favorites.FavoritesRepository
    private val analytics: resources.ResourcesRepository
    private val authorizeRepository: ru.ixvaza.graphql.AuthorizeRepository
    private val loyaltyStorage: ru.ixvaza.repo.cart.LoyaltyStorage
    private val analyticsTracker2: connectivity.InternetStatus
    private val cartRepository2: validation.NameValidator
    private val cartFlowCollector: validation.PhoneValidator
    private val cartState: MutableStateFlow<CartDataFull?>
    private val listState: MutableStateFlow<CartDataFull?>
    private val exceptionHandler: CoroutineExceptionHandler
    private val exceptionHandler2: CoroutineExceptionHandler
    private val accessoriesErrorHandler: CoroutineExceptionHandler

    /**
     * Builds exactly one row per bonus account, then always one coupon row and one gift row, even
     * when their balances are 0.
     */
    private fun buildLoyaltyPrivilegeItems(
        loyaltyItems: List<ru.ixvaza.repo.cart.data.CartLoyaltyItem>,
        privileges: ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges
    ): List<CartLoyaltyState.Authorized.Item> {
        val items = ArrayList<CartLoyaltyState.Authorized.Item>()
        // Numbers of the loyalty items already in the cart; each privilege is marked applied when
        // its number appears here.
        val appliedNumbers = ArrayList<String>()
        for (element in loyaltyItems) {
            appliedNumbers.add(element.number)
        }

        // Бонусные накопительные
        items.addAll(privileges.ixvazaBonus.map {
            CartLoyaltyState.Authorized.Item(
                balance = it.balance,
                type = CartLoyaltyState.CartLoyaltyType.BONUS,
                title = LoyaltyResources.bonusTitle,
                status = it.active && it.locked,
                couponToApplyCount = if (appliedNumbers.contains(it.number)) {
                    LoyaltyResources.appliedBadge
                } else 0,
                isCouponApplied = appliedNumbers.contains(it.number)
            )
        })
        // Скидочные купоны
        val couponsCount = privileges.coupons
            .filter { appliedNumbers.contains(it.number) }
            .sumBy { it.balance }
        items.add(
            CartLoyaltyState.Authorized.Item(
                balance = couponsCount,
                type = CartLoyaltyState.CartLoyaltyType.COUPON,
                title = LoyaltyResources.couponTitle,
                status = false,
                couponToApplyCount = if (couponsCount > 0) LoyaltyResources.appliedBadge else 0,
                isCouponApplied = couponsCount > 0
            )
        )
        // Подарочные
        val appliedGiftsResults = loyaltyStorage
            .mapFlow
            .value
            .values
            .map { it.data }
        // Gifts from loyaltyStorage are added to the server list so locally applied gifts are
        // counted even before the privileges reflect them.
        val allGifts = (privileges.gifts + appliedGiftsResults)
        // Total gift balance counts every gift, applied or not, including those held in
        // loyaltyStorage; a gift present in both sources is counted twice.
        val giftsCount = allGifts
            .sumBy { it.balance }
        val currentAppliedGiftsCount = allGifts
            .filter { appliedNumbers.contains(it.number) }
            .sumBy { it.balance }

        items.add(
            CartLoyaltyState.Authorized.Item(
                balance = giftsCount,
                type = CartLoyaltyState.CartLoyaltyType.GIFT,
                title = LoyaltyResources.giftTitle,
                status = false,
                couponToApplyCount = if (currentAppliedGiftsCount > 0) {
                    LoyaltyResources.appliedBadge
                } else 0,
                isCouponApplied = currentAppliedGiftsCount > 0
            )
        )
        return items
    }

    private fun changeProductWarrantiesVisibility(
        bundle: CartListingUI.GiftBundle,
        product: CartListingUI.Product
    ) {
        // Errors in this action go to the accessories handler instead of cancelling the view model
        // scope.
        viewModelScope.launch(accessoriesErrorHandler) {
            invokeWithinScope(changeBundleWarrantiesVisibilityAction(bundle, product))
        }
    }

    private fun changeProductWarrantiesVisibility(product: CartListingUI.Product) {
        viewModelScope.launch(accessoriesErrorHandler) {
            invokeWithinScope(changeProductWarrantiesVisibilityAction(product))
        }
    }

    /**
     * Метод проверяет какие товары не поддерживают рассрочку, отправляет запрос на обновление корзины
     * и удаляет такие товары из корзины.
     */
    private fun removeCreditRestrictionsAndOpenCredit() {
        viewModelScope.launch(exceptionHandler2) {
            invokeWithinScope(resetCreditRestrictions())
            // Restrictions are read from the cart state before applyCreditRestrictions runs, so
            // both values describe the cart as it was at that moment.
            val hasCreditRestrictions =
                CartRestrictions.hasCreditRestrictions(currentCartState().cartCheckout)
            val restrictedProducts =
                CartRestrictions.restrictedProducts(currentCartState().cartCheckout)
            invokeWithinScope(applyCreditRestrictions())
            if (hasCreditRestrictions) {
                // Discounts are recalculated first, then the cart reloads; the returned data, when
                // not null, overwrites the state after the reload.
                val updatedData = cartRepository.updateCartDiscounts()
                loadCartSuspend()
                updatedData?.let { data -> cartDataState().update { data } }
            }
            if (restrictedProducts.isNotEmpty()) {
                // Restricted products are removed by product id; a null response leaves the cart
                // state unchanged.
                val newData = cartRepository.deleteItems(restrictedProducts.map { it.productId })
                newData?.let { data -> cartDataState().update { data } }
            }
            // Finishing and refreshing prices run on every path, including when nothing was
            // restricted.
            invokeWithinScope(finishCreditRestrictionsChange())
            refreshPricing()
        }
    }

    private fun sendLoadCart() {
        viewModelScope.launch(sendLoadCartErrorHandler(CoroutineExceptionHandler)) {
            // Waits for the first non-null cart data, so nothing is sent before the cart has
            // loaded.
            val data = cartDataState().filterNotNull().first()
            actions.setCartData(data)
        }
    }

    /**
     * Создаем отдельно CoroutineExceptionHandler для каждой рестрикции
     */
    private fun createExceptionHandler(slug: String): CoroutineExceptionHandler =
        QuantityErrorHandler(CoroutineExceptionHandler, this, slug)

    companion object
}
