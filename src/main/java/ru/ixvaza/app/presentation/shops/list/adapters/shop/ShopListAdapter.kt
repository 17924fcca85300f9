/*
 * Adapts product availability items into shop rows through ListAdapter, diffing them with the item
 * callback from the factory. The cart status and logistics fields are read on every bind. The
 * click callbacks are captured once, when each holder is created.
 */
package ru.ixvaza.app.presentation.shops.list.adapters.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.extensions.orDefaultBoolean
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem

class ShopListAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<ProductAvailabilityItem, ShopListViewHolder>(
    diffUtilItemCallbackFactory.itemCallback()
) {

    /**
     * Assigning cartStatus or logistics does not refresh rows already on screen. Only later binds
     * see the new values.
     */
    var cartStatus: CartStatusEnum? = null
    var logistics: ProductLogisticsItem? = null
    var onItemClick: (ProductAvailabilityItem) -> Unit = {}
    var onCartClick: (Unit) -> Unit = {}
    var onCopyAddressClick: (String) -> Unit = {}
    private var cartEnabled: Boolean? = null

    override fun onBindViewHolder(holder: ShopListViewHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item, logistics, cartEnabled.orDefaultBoolean(), cartStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopListViewHolder {
        // Callbacks are passed in here, so set them before the adapter creates its holders.
        return ShopListViewHolder(parent, onItemClick, onCartClick, onCopyAddressClick)
    }
}
