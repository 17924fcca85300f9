package cartcommon

import cartsupport.LoyaltyProgramItem

/**
 * Keeps the partner loyalty programs' pages (their web views) while the cart screen lives.
 */
class WebViewCacheHolder {

    private val items = mutableListOf<LoyaltyProgramItem>()

    fun setItems(newItems: List<LoyaltyProgramItem>) {
        clear()
        items.addAll(newItems)
    }

    fun take(count: Int): List<LoyaltyProgramItem> = items.take(count)

    fun clear() {
        items.forEach { it.destroy() }
        items.clear()
    }
}
