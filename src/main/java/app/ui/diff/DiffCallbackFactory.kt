package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import app.core.result.DiffCallback

class DiffCallbackFactory {
    fun <T : DiffCallback<T>> itemCallback(): DiffUtil.ItemCallback<T> = ItemDiffCallback()

    /**
     * Adapts items that compare themselves, so one callback serves every list whose element type
     * implements DiffCallback.
     */
    class ItemDiffCallback<T : DiffCallback<T>> : DiffUtil.ItemCallback<T>() {
        // Delegates to hasSameContents on the old item.
        override fun areContentsTheSame(oldItem: T, newItem: T) =
            oldItem.hasSameContents(newItem)

        // Delegates to isSameItem on the old item.
        override fun areItemsTheSame(oldItem: T, newItem: T) =
            oldItem.isSameItem(newItem)
    }
}
