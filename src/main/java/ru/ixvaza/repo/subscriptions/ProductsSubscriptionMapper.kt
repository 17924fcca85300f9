/*
 * Turns subscription items from the add, query, remove and update operations into
 * ProductSubscription through one shared mapping.
 */
package ru.ixvaza.repo.subscriptions

import ax.ProductSubscriptionItem

/** Maps the subscription operations' items to [ProductSubscription]; channels it does not know are left out. */
class ProductsSubscriptionMapper {
    /**
     * All four entry points give identical results. They differ only in which operation's item
     * they are named for.
     */
    fun mapAddItem(item: ProductSubscriptionItem): ProductSubscription = map(item)
    fun mapQueryItem(item: ProductSubscriptionItem): ProductSubscription = map(item)
    fun mapRemoveItem(item: ProductSubscriptionItem): ProductSubscription = map(item)
    fun mapUpdateItem(item: ProductSubscriptionItem): ProductSubscription = map(item)

    /**
     * Channel types are matched to enum entries by exact, case-sensitive name. A null type list
     * gives an empty list, and a string that matches no entry is dropped without error.
     */
    private fun map(item: ProductSubscriptionItem) = ProductSubscription(
        id = item.id,
        article = item.article,
        types = item.types.orEmpty().mapNotNull { type -> ProductSubscription.Type.entries.firstOrNull { it.name == type } },
    )
}
