/*
 * Shows a list of short user orders in a RecyclerView, diffing updates with a callback from the
 * injected factory, and hands each new view holder the current click handler.
 */
package ru.ixvaza.app.presentation.dashboard.orders

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import diffutil.DiffUtilItemCallbackFactory
import ru.ixvaza.repo.orders.model.UserOrderShort

class UserOrdersAdapter(
    diffUtilItemCallbackFactory: DiffUtilItemCallbackFactory,
) : ListAdapter<UserOrderShort, UserOrdersViewHolder>(diffUtilItemCallbackFactory.create()) {

    /**
     * Holders capture this value when they are created, so call setOnItemClick before the first
     * layout pass; later changes reach only newly created holders.
     */
    private var onItemClick: (UserOrderShort) -> Unit = {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): UserOrdersViewHolder {
        return UserOrdersViewHolder(parent, onItemClick)
    }

    override fun onBindViewHolder(holder: UserOrdersViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    fun setOnItemClick(f: (UserOrderShort) -> Unit) {
        this.onItemClick = f
    }
}
