package ru.ixvaza.repo.recent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.ixvaza.common.model.product.ShortProduct

/**
 * Недавно просмотренные продукты хранятся в двух местах:
 * - productsState — список в памяти, который заполняется в течение текущей сессии.
 * - SharedPreferences (через storage), откуда сохраненный список отдается во flow.
 */
class RecentlyVisitedProductsRepository(
    private val storage: RecentlyVisitedProductsStorage,
) {
    /**
     * Loaded once at construction, so this copy survives between sessions while productsState
     * starts empty each time.
     */
    private var cachedProducts: List<ShortProduct> = storage.loadProducts()

    val productsState = MutableStateFlow<List<ShortProduct>>(emptyList())

    val recentProducts get() = productsState.value

    val productsFlow get() = storage.productsFlow

    /**
     * В начало списка (если уже есть, то сдвигаем вначало)
     */
    fun addToRecent(product: ShortProduct) {
        val productsCopy = recentProducts.toMutableList()
        // Removing first means a repeat visit moves the product to the front instead of
        // duplicating it.
        productsCopy.removeIf { it.id == product.id }
        // Caps the list at 25: with 25 entries the oldest is dropped before the new one goes in
        // front, so the size never exceeds 25.
        if (productsCopy.size >= 25) {
            productsCopy.removeLast() // что бы лишние не пихалось
        }
        productsCopy.add(0, product)
        productsState.update { productsCopy }

        // The persisted list is updated separately from the session list, so it can hold products
        // from earlier sessions.
        val productsCopyLocal = cachedProducts.toMutableList()
        productsCopyLocal.removeIf { it.id == product.id }
        if (productsCopyLocal.size >= 25) {
            productsCopyLocal.removeLast()
        }
        productsCopyLocal.add(0, product)
        cachedProducts = productsCopyLocal
        storage.saveProducts(cachedProducts) 
    }

    /**
     * Only the persisted list is cleared; productsState keeps the current session's entries.
     */
    fun clear() {
        cachedProducts = emptyList()
        storage.clearStorage()
    }
}
