/*
 * Binds modification group wrappers to chip rows and forwards chip taps to a shared callback as
 * article strings.
 */
package ru.ixvaza.app.presentation.productcard.modifications

import android.view.ViewGroup
import base.BaseAdapter
import ru.ixvaza.common.model.product.v2.modifications.ProductModificationGroupWrapper

class ModificationsAdapter : BaseAdapter<ProductModificationGroupWrapper, ModificationViewHolder>() {
    /**
     * Each holder captures this callback when it is built, so assign it before the list creates
     * holders.
     */
    var onItemClick: (String) -> Unit = {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ModificationViewHolder {
        return ModificationViewHolder(parent, onItemClick)
    }

    override fun onBindViewHolder(
        holder: ModificationViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position))
    }
}
