/*
 * Shows credit programs in a list adapter whose items expand and collapse in place. Each item
 * keeps its expanded flag on the model object itself. The toggle callback given at bind flips that
 * flag and requests a partial rebind tagged with a private payload. The payload overload then
 * updates only the expand state instead of rebinding the whole row.
 */
package ru.ixvaza.app.presentation.productcard.paylater.pager.adapter

import android.view.ViewGroup
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import app.di.dashboard.BaseListAdapter

class PayLaterAdapter : BaseListAdapter<ProductV2CreditProgram, PayLaterViewHolder>() {

    var onClickListener: (ProductV2CreditProgram) -> Unit = {}
    var onExpandClickListener: (Int) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayLaterViewHolder {
        // The listeners are read at creation, so reassigning them later doesn't reach view holders
        // that already exist.
        return PayLaterViewHolder(
            parent = parent,
            onClickListener = this@PayLaterAdapter.onClickListener,
            onShowClickListener = this@PayLaterAdapter.onExpandClickListener,
        )
    }

    override fun onBindViewHolder(holder: PayLaterViewHolder, position: Int) {
        holder.bind(getItemAt(position), position) {
            getItemAt(position).expanded = !getItemAt(position).expanded
            notifyItemChanged(position, VISIBILITY_PAYLOAD)
        }
    }

    override fun onBindViewHolder(holder: PayLaterViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked; anything else falls through to a full bind.
        if (payloads.getOrNull(0) == VISIBILITY_PAYLOAD) {
            holder.updateExpandState(getItemAt(position).expanded, true)
        } else {
            super.onBindViewHolder(holder, position, payloads)
            // After a full bind, the expand state is applied with false, whereas the toggle path
            // passes true.
            holder.updateExpandState(getItemAt(position).expanded, false)
        }
    }

    private fun getItemAt(position: Int): ProductV2CreditProgram = getItem(position)

    companion object {
        const val PREVIEW_COUNT = 8

        private const val VISIBILITY_PAYLOAD = "visibility_payload"
    }
}
