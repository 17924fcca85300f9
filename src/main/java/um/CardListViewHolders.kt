/*
 * View holders for the card list's rows: saved cards, the add-card button, a header and a loading
 * row.
 */
package um

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.base.presentation.features.cardsflow.cardlist.adapter.CardListRecyclerAdapter
import com.yandex.pay.base.presentation.views.card.CardItemView
import lo.AddNewCardView
import lo.LoadingItemView
import wi.CardItem

/** A saved card of the list: its masked number, selected when it is the default card. */
internal class CardViewHolder(private val view: CardItemView) : RecyclerView.ViewHolder(view) {
    /**
     * Builds the row's display model from the item's user card and sets the click handler, which
     * passes that card back.
     */
    fun bind(item: CardListRecyclerAdapter.Item.Card, onCardClick: (CardItem) -> Unit) {
        val card = item.userCard
        // The default card shows the Selected accessory and every other card shows Unselected. The
        // masked text puts the bank name before the number, and the accessibility text reads bank,
        // network code and last four digits.
        view.bind(
            CardItemView.Card(
                accessoryType = if (card.isDefault) CardItemView.AccessoryType.Selected else CardItemView.AccessoryType.Unselected,
                name = card.issuerBank,
                maskedCard = "${card.issuerBank} ${card.maskedNumber}",
                bankLogo = null,
                accessibilityDescription = "${card.issuerBank} ${card.network.stringCode} ${card.last4}",
            )
        )
        // A new listener replaces the previous one each time the holder is rebound, so a recycled
        // row reports its current card.
        view.setOnClickListener { onCardClick(card) }
    }
}

internal class AddNewCardViewHolder(private val view: AddNewCardView) : RecyclerView.ViewHolder(view) {
    /**
     * Only the click is bound, because the add-card row has no data.
     */
    fun bind(onAddCardClicked: () -> Unit) = view.setOnClickListener { onAddCardClicked() }
}

/**
 * Header and loading rows bind nothing, and their views show fixed content.
 */
internal class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

internal class LoadingViewHolder(view: LoadingItemView) : RecyclerView.ViewHolder(view)
