/*
 * An immutable list of rows: create fills it with loading placeholders, and withItems copies it
 * with new rows.
 */
package state

import com.yandex.pay.base.presentation.features.cardsflow.cardlist.adapter.CardListRecyclerAdapter

/** The card list screen: loading rows until the cards come, then the cards and the add-card row. */
internal data class CardListState(private val items: List<CardListRecyclerAdapter.Item>) {
    fun cards(): List<CardListRecyclerAdapter.Item> = items

    fun withItems(items: List<CardListRecyclerAdapter.Item>) = copy(items = items)

    companion object {
        // create(3) yields three LoadingItem rows; create(0) yields none.
        fun create(loadingCount: Int) = CardListState(List(loadingCount) { CardListRecyclerAdapter.Item.LoadingItem })
    }
}
