/*
 * Lists every request that the favourites screen and its fragment send to
 * FavoritesViewModel.onAction. A request is an object when it carries nothing, and a data class
 * when it carries the item, category, text or flag it needs. The interface is sealed, so the set
 * is closed: an exhaustive when over it stops compiling until a newly added case is handled.
 */
package favoritesui

import favoritesmodel.FavoritesCategory
import favoritesmodel.FavoritesItem

/** What the favourites screen and fragment ask of FavoritesViewModel.onAction. */
sealed interface FavoritesAction {
    object Back : FavoritesAction
    object Search : FavoritesAction
    object OpenCompare : FavoritesAction
    /**
     * Carries the tapped category itself, not only its id.
     */
    data class CategorySelect(val category: FavoritesCategory) : FavoritesAction
    object Refresh : FavoritesAction
    object TogglePreview : FavoritesAction
    data class PayLaterClick(val item: FavoritesItem) : FavoritesAction
    /**
     * position travels alongside the item because the item does not carry it.
     */
    data class ProductClick(val item: FavoritesItem, val position: Int) : FavoritesAction
    data class CartClick(val item: FavoritesItem) : FavoritesAction
    data class CompareClick(val item: FavoritesItem) : FavoritesAction
    data class FavoriteClick(val item: FavoritesItem) : FavoritesAction
    data class SubscribeClick(val item: FavoritesItem) : FavoritesAction
    /**
     * source is passed through as given, and nothing here checks its value.
     */
    data class QuickBuyClick(val item: FavoritesItem, val source: String) : FavoritesAction
    data class ProductInfoClick(val item: FavoritesItem) : FavoritesAction
    data class SubscriptionToggle(val value: Boolean) : FavoritesAction
    object Retry : FavoritesAction
    data class LinkClick(val url: String, val title: String) : FavoritesAction
    object AuthSuccess : FavoritesAction
    data class BannerClick(val banner: String) : FavoritesAction
    object GameClick : FavoritesAction
    /** The empty list's buttons: a guest's sign-in, and the way to the shop. */
    object Login : FavoritesAction
    object Shop : FavoritesAction
    /** The sign-in sheet's phone (its SMS sheet follows) and the arrival sheet's result, which FavoritesFragment hands on. */
    data class RegistrationSuccess(val authId: String, val phone: String) : FavoritesAction
    data class ArrivalSuccess(val isArrivalUpdating: Boolean) : FavoritesAction
}
