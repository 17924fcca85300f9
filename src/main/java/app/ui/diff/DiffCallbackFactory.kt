/*
 * Supplies DiffUtil.ItemCallback instances that pass every comparison on to the items themselves.
 * Two adapters cover two item contracts. DiffCallback types answer identity and contents, while
 * DiffableItem types also supply change payloads for partial rebinds.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import app.core.result.DiffCallback
import diff.DiffableItem

class DiffCallbackFactory {
    fun <T : DiffCallback<T>> itemCallback(): DiffUtil.ItemCallback<T> = ItemDiffCallback()

    /** The same for items that compare themselves as DiffableItem (the common models). */
    fun <T : DiffableItem<T>> diffableItemCallback(): DiffUtil.ItemCallback<T> = DiffableItemCallback()

    class DiffableItemCallback<T : DiffableItem<T>> : DiffUtil.ItemCallback<T>() {
        // DiffUtil asks about contents only for pairs that areItemsTheSame has already matched.
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem.areContentsTheSame(newItem)

        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.areItemsTheSame(newItem)

        override fun getChangePayload(oldItem: T, newItem: T) = oldItem.getChangePayload(newItem)
    }

    /**
     * There is no getChangePayload override here, so DiffUtil's default null payload applies to
     * changed items.
     */
    class ItemDiffCallback<T : DiffCallback<T>> : DiffUtil.ItemCallback<T>() {
        override fun areContentsTheSame(oldItem: T, newItem: T) =
            oldItem.hasSameContents(newItem)

        override fun areItemsTheSame(oldItem: T, newItem: T) =
            oldItem.isSameItem(newItem)
    }
}
