/*
 * Singleton function object returning whatever getSwipedItemId currently yields, possibly null.
 */
package ru.ixvaza.app.presentation.search.searchHistory

internal object LocalCurrentSwipedHistoryItemIdLambda : () -> String?{
    override fun invoke(): String? = getSwipedItemId()
}
