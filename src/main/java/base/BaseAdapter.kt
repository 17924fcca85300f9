/*
 * Every update calls notifyDataSetChanged, so the whole list is rebound without item animations;
 * submitItems is only another name for setItems.
 */
package base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.Adapter] over a plain list that is replaced whole: [setItems] (or [submitItems]) shows a new list.
 */
abstract class BaseAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var items: List<T> = emptyList()
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun submitItems(items: List<T>) = setItems(items)

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until items.size.
     */
    fun getItem(position: Int): T = items[position]

    override fun getItemCount() = items.size
}
