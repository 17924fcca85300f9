/*
 * Owns the loyalty program items and destroys them when they are replaced or cleared.
 */
package cartcommon

import cartsupport.LoyaltyProgramItem

/**
 * Keeps the partner loyalty programs' pages (their web views) while the cart screen lives.
 */
class WebViewCacheHolder {

    private val items = mutableListOf<LoyaltyProgramItem>()

    fun setItems(newItems: List<LoyaltyProgramItem>) {
        // The old items are destroyed before the new ones go in, so replaced pages are released.
        clear()
        items.addAll(newItems)
    }

    /**
     * Returns at most count items, or the whole list when count exceeds its size.
     */
    fun take(count: Int): List<LoyaltyProgramItem> = items.take(count)

    /** The page of the program at [index] (its CartPartnersLoyaltyProgram.index), as the Aeroflot sheet shows it. */
    fun getCache(index: Int): LoyaltyProgramItem = items[index]

    fun cacheSize(): Int = items.size

    fun clear() {
        items.forEach { it.destroy() }
        items.clear()
    }
}
