/*
 * Shows test servers in a RecyclerView list with two row kinds: preset rows, and one user-input
 * row for a custom endpoint. The screen reads and changes selection through getSelectedItem,
 * selectServerItem and updateCustomItem. These change the ServerItem objects in currentList in
 * place and do not submit a new list or notify the adapter. Clicks and custom-text edits go out
 * through the three listener properties, which are handed to each view holder when it is created.
 */
package ru.ixvaza.app.presentation.debug

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.debug.ServerItem

/**
 * Adapter of several options of test server.
 */
class TestServerAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<ServerItem, RecyclerView.ViewHolder>(diffUtilItemCallbackFactory.itemCallback()) {
    /**
     * Holders copy these lambdas when created, so assign them before the first layout; a later
     * assignment does not reach existing rows.
     */
    var onClickListener: ((ServerItem) -> Unit) = { }
    var onCustomClickListener: ((String) -> Unit) = { }
    var onCustomTextChangedListener: ((String) -> Unit) = { }

    /**
     * Get an item that is currently selected.
     */
    fun getSelectedItem(): ServerItem {
        // Falls back to the first item when nothing is selected, and throws NoSuchElementException
        // if the list is empty.
        return currentList.firstOrNull { it.isSelected } ?: currentList.first()
    }

    /**
     * Set selected an endpoint item.
     * If it is a custom endpoint, update server item content.
     */
    fun selectServerItem(serverItem: ServerItem) {
        // Clears every item first, then matches by endpoint. When no preset matches, the
        // user-input row takes the new content and becomes selected. If there is no user-input row
        // either, nothing stays selected and getSelectedItem returns the first item.
        currentList.forEach { it.isSelected = false }
        val index = currentList.indexOfFirst { it.endpoint == serverItem.endpoint }
        if (index != -1) {
            currentList[index].isSelected = true
        } else {
            updateCustomItem(serverItem)
        }
    }

    /**
     * Update custom server item content.
     */
    fun updateCustomItem(newCustomServerItem: ServerItem) {
        val index = currentList.indexOfFirst { it.isUserInput }
        if (index != -1) {
            currentList[index].apiEndpoint = newCustomServerItem.apiEndpoint
            currentList[index].apolloEndpoint = newCustomServerItem.apolloEndpoint
            currentList[index].endpoint = newCustomServerItem.endpoint
            currentList[index].endpointName = newCustomServerItem.endpointName
            currentList[index].isSelected = true
        }
    }

    /**
     * The user-input row gets type 1 and every other row type 0, which selects the holder class in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isUserInput) VIEW_LIGHT_CUSTOM_TYPE else VIEW_LIGHT_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            VIEW_LIGHT_TYPE -> if (holder is TestServerViewHolder) {
                holder.bind(getItem(position))
            }

            VIEW_LIGHT_CUSTOM_TYPE -> if (holder is TestServerCustomViewHolder) {
                holder.bind(getItem(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_LIGHT_CUSTOM_TYPE -> TestServerCustomViewHolder(
                parent,
                onCustomClickListener,
                onCustomTextChangedListener
            )
            else -> TestServerViewHolder(parent, onClickListener)
        }

    companion object {
        private const val VIEW_LIGHT_TYPE = 0
        private const val VIEW_LIGHT_CUSTOM_TYPE = 1
    }
}
