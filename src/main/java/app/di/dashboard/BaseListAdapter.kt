/*
 * Gives list adapters an equality-based diff, so a submitted list is compared with the shown one
 * item by item.
 */
package app.di.dashboard

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A ListAdapter for items that are plain values: two items are the same item, with the same
 * contents, when they are equal.
 */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder> :
    ListAdapter<T, VH>(EqualityDiffCallback<T>()) {

    /** The list shown now. */
    val items: List<T> get() = currentList

    private class EqualityDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        /**
         * Only called for pairs already equal, so it always holds; an edited item shows as a
         * removal plus an insertion.
         */
        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }
}
