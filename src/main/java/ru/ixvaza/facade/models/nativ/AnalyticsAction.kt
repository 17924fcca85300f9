/*
 * Defines the closed set of analytics events the app can report, as a sealed interface whose cases
 * carry the product, screen, block, content or error details of each event. Most cases are
 * immutable data classes filled through their constructors. Purchase, Rate, Error and
 * YandexPayClicked instead expose lateinit or nullable mutable properties that must be assigned
 * after construction, and they write equals, hashCode and toString by hand over those properties.
 * Because the interface is sealed, a when over AnalyticsAction can be exhaustive, so adding a case
 * makes every such when handle it.
 */
package ru.ixvaza.facade.models.nativ

import analytics.ContentType
import ru.ixvaza.facade.models.common.AddToCartMethod
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ErrorType
import ru.ixvaza.facade.models.common.LoginInputType
import ru.ixvaza.facade.models.common.ScreenName

sealed interface AnalyticsAction {

    /**
     * Открытие экрана
     */
    data class ScreenOpen(val screenName: ScreenName) : AnalyticsAction

    /**
     * Переход на определенный экран внутри приложения
     */
    data class SelectContent(
        val contentType: ContentType,
        val content: String? = null,
        val contentId: String? = null,
        val showAll: Boolean = false,
        val screenName: ScreenName,
        val extras: AnalyticsActionExtras? = null,
    ) : AnalyticsAction

    /**
     * Выбор какого-то элемента
     */
    data class SelectItem(
        val model: ProductAnalyticItem,
    ) : AnalyticsAction

    /**
     * Открытие карточки товара
     */
    data class OpenProductDP(
        val product: ProductAnalyticItem,
        val screenName: ScreenName? = null,
        val blockType: BlockType? = null,
    ) : AnalyticsAction

    /**
     * Событие, репрезентирующее взаимодействие с плашкой в аналитике
     */
    data class OpenInformer(
        val contentType: ContentType,
        val screenName: ScreenName,
    ) : AnalyticsAction

    /**
     * Логин
     */
    data class Login(val inputType: LoginInputType) : AnalyticsAction

    /**
     * Поделиться
     */
    data class Share(
        val id: String,
        val name: String,
        val contentType: ContentType,
    ) : AnalyticsAction

    /**
     * Добавление в список желаний
     */
    data class AddToWishList(
        val item: ProductAnalyticItem,
        val screenName: ScreenName,
        val blockType: BlockType?,
    ) : AnalyticsAction

    /**
     * Удаление из списка желаний
     */
    data class RemoveFromWishlist(
        val item: ProductAnalyticItem,
        val screenName: ScreenName,
        val blockType: BlockType?,
    ) : AnalyticsAction

    /**
     * Добавление в сравнение
     */
    data class AddToCompare(
        val item: ProductAnalyticItem,
        val screenName: ScreenName,
        val blockType: BlockType?,
    ) : AnalyticsAction

    /**
     * Удаление из сравнения
     */
    data class RemoveFromCompare(
        val item: ProductAnalyticItem,
        val screenName: ScreenName,
        val blockType: BlockType?,
    ) : AnalyticsAction

    /**
     * Поисковой запрос
     */
    data class Search(
        val searchText: String,
        val productArticle: String,
        val screenName: ScreenName,
    ) : AnalyticsAction

    /**
     * Добавление в корзину
     */
    data class AddToCart(
        val item: ProductAnalyticItem,
        val categories: List<String> = emptyList(),
        val revenue: Int? = null,
        val screenName: ScreenName?,
        val blockType: BlockType?,
        val method: AddToCartMethod?,
    ) : AnalyticsAction

    /**
     * Удаление из корзины
     */
    data class RemoveFromCart(val item: RemoveFromCartAnalyticsItem) : AnalyticsAction

    /**
     * Просмотр корзины
     */
    data class LoadCart(val cart: AnalyticsCartModel) : AnalyticsAction

    /**
     * Покупка
     */
    class Purchase : AnalyticsAction {
        /**
         * Has no value until assigned after Purchase() is built; until then, reading it in equals,
         * hashCode or toString throws UninitializedPropertyAccessException.
         */
        lateinit var purchase: PurchaseAnalyticsItem

        /**
         * Two Purchase instances are equal only when their purchase values are equal; the identity
         * check returns early so an object compared with itself never reads the property.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Purchase) return false

            if (purchase != other.purchase) return false

            return true
        }

        /**
         * Matches equals by hashing only purchase, so equal events share a hash; the hash follows
         * the current value and changes if purchase is reassigned.
         */
        override fun hashCode(): Int {
            return purchase.hashCode()
        }

        /**
         * Uses the same text format a data class would produce; building the string reads
         * purchase, so it throws if purchase was never set.
         */
        override fun toString(): String {
            return "Purchase(purchase=$purchase)"
        }
    }

    /**
     * Оценка
     */
    class Rate : AnalyticsAction {
        /**
         * step and state must both be set before the event is compared, hashed or printed; there
         * is no constructor that takes them.
         */
        lateinit var step: RateStep
        lateinit var state: RateState
        /**
         * Optional and null by default; equals treats two null ratings as equal.
         */
        var rating: Int? = null

        /**
         * Compares all three properties in declaration order and stops at the first mismatch.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Rate) return false

            if (step != other.step) return false
            if (state != other.state) return false
            if (rating != other.rating) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds the fields with multiplier 31, so order matters. With rating null the last
            // step adds 0, giving 31*(31*h(step)+h(state)); with rating 5 it adds 5, since an
            // Int's hash is its own value.
            var result = step.hashCode()
            result = 31 * result + state.hashCode()
            result = 31 * result + (rating?.hashCode() ?: 0)
            return result
        }

        /**
         * An unrated event prints as Rate(step=..., state=..., rating=null).
         */
        override fun toString(): String {
            return "Rate(step=$step, state=$state, rating=$rating)"
        }
    }

    /**
     * Error event whose errorName and errorType are lateinit and must be assigned before equality,
     * hashing or printing; errorDetailed and errorCode may stay null.
     */
    class Error : AnalyticsAction {
        lateinit var errorName: String
        var errorDetailed: String? = null
        var errorCode: Int? = null
        lateinit var errorType: ErrorType

        /**
         * Two Error events are equal only if all four properties match, nulls matching nulls.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (errorName != other.errorName) return false
            if (errorDetailed != other.errorDetailed) return false
            if (errorCode != other.errorCode) return false
            if (errorType != other.errorType) return false

            return true
        }

        override fun hashCode(): Int {
            // Same 31-based fold as Rate over four fields in declaration order. Each null optional
            // field adds 0, so with both unset the hash is
            // 31*(31*(31*h(errorName)+0)+0)+h(errorType).
            var result = errorName.hashCode()
            result = 31 * result + (errorDetailed?.hashCode() ?: 0)
            result = 31 * result + (errorCode?.hashCode() ?: 0)
            result = 31 * result + errorType.hashCode()
            return result
        }

        override fun toString(): String {
            // Prints every property, including nulls, and throws if a lateinit property is still
            // unset.
            return "Error(errorName=$errorName, errorDetailed=$errorDetailed, errorCode=$errorCode, errorType=$errorType)"
        }
    }

    /**
     * Нажатие на кнопку YandexPay
     */
    class YandexPayClicked : AnalyticsAction {
        /**
         * Must be assigned after construction; reading it unset throws.
         */
        lateinit var screenName: ScreenName

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is YandexPayClicked) return false

            // Equality depends only on screenName, so two clicks on the same screen compare equal.
            return screenName == other.screenName
        }

        override fun hashCode(): Int {
            // Consistent with equals, since both read only screenName.
            return screenName.hashCode()
        }

        override fun toString(): String {
            return "YandexPayClicked(screenName=$screenName)"
        }
    }

    /**
     * Событие, репрезентирующее переход в раздел кредитование
     */
    data class CreditsClicked(
        val screenName: ScreenName,
    ) : AnalyticsAction

    /**
     * Начало оформления заказа
     */
    data class InitiateCheckout(
        /**
         * Товарные позиции
         */
        val products: List<ProductAnalyticItem>,
        /**
         * Источник добавления в корзину
         */
        val source: PurchaseAdditionSource,
    ) : AnalyticsAction

    // region Геолокация

    /**
     * Доступ к геолокации - взаимодействие с поп-апом
     */
    data class GeoPermissionButton(val accept: Boolean) : AnalyticsAction

    /**
     * Доступ к геолокации - взаимодействие с системный поп-апом
     */
    data class GeoPermissionSystem(val accept: Boolean) : AnalyticsAction

    /**
     * Доступ к геолокации - отображение поп-апа
     */
    data object GeoPermissionView : AnalyticsAction

    // endregion

    // region Разрешение ПУШ-уведомлений

    /**
     * Доступ к пуш-уведомлениям - взаимодействие с системный поп-апом
     */
    data class NotificationPermissionSystem(val accept: Boolean) : AnalyticsAction

    /**
     * Доступ к пуш-уведомлениям - взаимодействие с поп-апом
     */
    data class NotificationPermissionButton(val accept: Boolean) : AnalyticsAction

    /**
     * Доступ к пуш-уведомлениям - отображение поп-апа
     */
    data object NotificationPermissionView : AnalyticsAction

    // endregion
}
