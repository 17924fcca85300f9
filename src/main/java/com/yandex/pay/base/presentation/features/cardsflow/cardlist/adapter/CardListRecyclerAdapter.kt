/*
 * Shows a RecyclerView list of a header, saved cards, an add-card row and a loading row, each kind
 * being a subtype of Item. Every Item carries a ViewType whose integer getItemViewType returns.
 * onCreateViewHolder maps that integer back to the enum to build the matching view holder, and
 * onBindViewHolder casts the holder according to the same Item kind. Lists come in through
 * ListAdapter.submitList and are diffed with the callback from createDiffCallback, which is passed
 * in at construction.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardlist.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.base.presentation.views.card.CardItemView
import ji.LayoutIds
import lo.AddNewCardView
import lo.LoadingItemView
import um.AddNewCardViewHolder
import um.CardViewHolder
import um.HeaderViewHolder
import um.LoadingViewHolder
import wi.CardItem as UserCard

internal class CardListRecyclerAdapter(
    private val onCardClick: (UserCard) -> Unit,
    private val onAddCardClicked: () -> Unit,
) : ListAdapter<CardListRecyclerAdapter.Item, RecyclerView.ViewHolder>(createDiffCallback()) {

    /**
     * The integer comes from the item's subtype alone. For example, a Card at any position yields
     * 0, which later reaches onCreateViewHolder as viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType.intRepresentation
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on onCreateViewHolder having built the holder for this item's view type.
        // Header and loading rows show static views and need no binding.
        when (val item = getItem(position)) {
            is Item.HeaderItem -> Unit
            is Item.Card -> (holder as CardViewHolder).bind(item, onCardClick)
            is Item.AddNewCardItem -> (holder as AddNewCardViewHolder).bind(onAddCardClicked)
            is Item.LoadingItem -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // fromIntRepresentation turns the integer from getItemViewType back into the enum, so this
        // when covers every constant without an else branch.
        return when (Item.ViewType.fromIntRepresentation(viewType)) {
            Item.ViewType.CARD_ITEM_VIEW_TYPE -> {
                // Views built in code get explicit layout params so they fill the list's width and
                // take the height of their content.
                CardViewHolder(CardItemView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                })
            }
            Item.ViewType.HEADER_ITEM_VIEW_TYPE -> {
                // Inflated with attachToRoot false because RecyclerView attaches item views
                // itself.
                HeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.cardListHeader, parent, false)
                        .apply {
                            // The accessibility-heading flag exists only from API 28, so older
                            // devices show the header without it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                isAccessibilityHeading = true
                            }
                        }
                )
            }
            Item.ViewType.ADD_NEW_CARD_ITEM_VIEW_TYPE -> {
                AddNewCardViewHolder(AddNewCardView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                })
            }

            Item.ViewType.LOADING_ITEM_VIEW_TYPE -> {
                LoadingViewHolder(LoadingItemView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                })
            }
        }
    }

    /**
     * Each subtype fixes its ViewType in the constructor, so the item kind alone decides the row
     * layout.
     */
    sealed class Item(val viewType: ViewType) {
        data class Card(val userCard: UserCard) : Item(ViewType.CARD_ITEM_VIEW_TYPE)
        object HeaderItem : Item(ViewType.HEADER_ITEM_VIEW_TYPE)

        object AddNewCardItem : Item(ViewType.ADD_NEW_CARD_ITEM_VIEW_TYPE)

        object LoadingItem : Item(ViewType.LOADING_ITEM_VIEW_TYPE)

        /**
         * The integers must stay distinct, since fromIntRepresentation returns the first constant
         * that matches.
         */
        enum class ViewType(val intRepresentation: Int) {
            CARD_ITEM_VIEW_TYPE(0),
            HEADER_ITEM_VIEW_TYPE(1),
            ADD_NEW_CARD_ITEM_VIEW_TYPE(2),
            LOADING_ITEM_VIEW_TYPE(3);

            companion object {
                /**
                 * Kotlin's first throws NoSuchElementException when no constant has the given
                 * integer, for example 4.
                 */
                fun fromIntRepresentation(intRepresentation: Int): ViewType {
                    return ViewType.values().first { it.intRepresentation == intRepresentation }
                }
            }
        }
    }

    companion object {
        private fun createDiffCallback() = object : DiffUtil.ItemCallback<Item>() {
            // Cards compare by data-class equality of userCard. The object items are singletons,
            // so two of the same kind are always equal.
            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem == newItem
            }

            // Different view types are never the same item. Two Cards match on paymentMethodId, so
            // a card whose other fields change is updated in place rather than removed and
            // reinserted.
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                if (oldItem.viewType != newItem.viewType) {
                    return false
                }

                // Cards are the same item when they refer to the same payment method
                if (oldItem is Item.Card && newItem is Item.Card &&
                    oldItem.userCard.paymentMethodId == newItem.userCard.paymentMethodId
                ) {
                    return true
                }

                if (oldItem is Item.AddNewCardItem && newItem is Item.AddNewCardItem) {
                    return true
                }

                // Any pair reaching this point that is not two headers returns false. This
                // includes two Cards with different paymentMethodId and two LoadingItem entries,
                // which DiffUtil then treats as a removal plus an insertion.
                return oldItem is Item.HeaderItem && newItem is Item.HeaderItem
            }
        }
    }
}
