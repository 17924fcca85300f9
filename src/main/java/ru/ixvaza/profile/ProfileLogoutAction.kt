/*
 * Signs the user out and wipes the per-user data kept on the device. The profile repository's
 * logout runs first. Then the coupon status preference, the recently visited products, the stories
 * and privileges caches, the compare, favorites and subscriptions storages, the cart items, the
 * loyalty data and the bonus number preference are reset one after another.
 */
package ru.ixvaza.profile

import compare.CompareStorage
import favorites.FavoritesStorage

import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.profile.profile.ProfileRepository
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.recent.RecentlyVisitedProductsRepository
import ru.ixvaza.storage.PreferencesStorage

import pa0.SubscriptionsStorage

import cache.PrivilegesCache
import cache.StoriesCache

class ProfileLogoutAction(
    private val profileRepository: ProfileRepository,
    private val authorizeRepository: AuthorizeRepository,
    private val storiesCache: StoriesCache,
    private val privilegesCache: PrivilegesCache,
    private val preferences: PreferencesStorage,
    private val recentlyVisitedProductsRepository: RecentlyVisitedProductsRepository,
    private val loyaltyStorage: LoyaltyStorage,
    private val cartItemsStorage: CartItemsStorage,
    private val compareStorage: CompareStorage,
    private val favoritesStorage: FavoritesStorage,
    private val subscriptionsStorage: SubscriptionsStorage
) {

    suspend operator fun invoke() {
        // This step runs first. If logout throws, the exception leaves invoke, none of the
        // clearing below runs and the local data stays.
        with(profileRepository) { logout() }
        // The guest scenario status is kept in the preferences (userDiscountCouponStatus); no status is stored as "".
        preferences.userDiscountCouponStatus = ""
        recentlyVisitedProductsRepository.clear()
        storiesCache.clear()
        privilegesCache.clear()
        compareStorage.clear()
        favoritesStorage.clear()
        subscriptionsStorage.clear()
        // The cart storage is emptied through clearItems rather than clear.
        cartItemsStorage.clearItems()
        loyaltyStorage.clear()
        // The bonus number preference is overwritten last, after all the storages have been
        // cleared.
        preferences.aeroflotBonusNumber = ""
    }
}
