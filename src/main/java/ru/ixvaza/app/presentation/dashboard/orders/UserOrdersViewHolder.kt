/*
 * Inflates the order item layout for each row and renders its order through the ComposeView in
 * that layout.
 */
package ru.ixvaza.app.presentation.dashboard.orders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.inflate
import viewbinding.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.ItemOrderBinding
import ru.ixvaza.repo.orders.model.UserOrderShort

class UserOrdersViewHolder(
    parent: ViewGroup,
    private val onOrderClick: (UserOrderShort) -> Unit
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_order)) {

    /**
     * The binding attaches to the inflated item view, so it reads the same view hierarchy the
     * holder was built with.
     */
    private val binding by viewBinding(ItemOrderBinding::bind)

    fun bind(
        item: UserOrderShort
    ) {
        // Runs on every rebind, so a recycled row swaps its content for the new order.
        binding.composeViewOrder.setupOrderView(item, onOrderClick)
    }
}
