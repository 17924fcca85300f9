/*
 * Lists general product specifications with two row layouts: position 0 uses
 * SpecificationsGeneralFirstViewHolder and every later position uses
 * SpecificationsGeneralViewHolder. getItemViewType picks the type, and onCreateViewHolder builds
 * the matching holder with the copy callback held at that moment. onBindViewHolder then binds each
 * holder by its class.
 */
package ru.ixvaza.app.presentation.specifications.general

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGeneral

class SpecificationsGeneralAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<ProductSpecificationGeneral, RecyclerView.ViewHolder>(
    diffUtilItemCallbackFactory.itemCallback()
) {

    private var onCopyListener: () -> Unit = {}

    /**
     * Holders capture the listener when they are created, so set it before the list is laid out.
     */
    fun setOnCopyListener(listener: () -> Unit) {
        onCopyListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both branches bind the same item type, and a holder of any other class is left unbound.
        when (holder) {
            is SpecificationsGeneralFirstViewHolder -> {
                holder.bind(currentList[position])
            }
            is SpecificationsGeneralViewHolder -> {
                holder.bind(currentList[position])
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                FIRST_ITEM_VIEW_TYPE
            }
            else -> {
                // RecyclerView's default view type is 0, which differs from FIRST_ITEM_VIEW_TYPE.
                // For example, position 3 gets 0 and so the regular layout.
                super.getItemViewType(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FIRST_ITEM_VIEW_TYPE -> {
                SpecificationsGeneralFirstViewHolder(parent, onCopyListener)
            }
            else -> {
                SpecificationsGeneralViewHolder(parent, onCopyListener)
            }
        }
    }

    companion object {
        // View type of the first item, which uses its own layout
        private const val FIRST_ITEM_VIEW_TYPE = 34
    }
}
