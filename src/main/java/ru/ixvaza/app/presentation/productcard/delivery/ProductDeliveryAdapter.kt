/*
 * Feeds delivery options into a list, diffing them with the callback from the injected factory,
 * and lets an extra info object be attached later. Attaching that info rebinds every row and arms
 * a counter that onBindViewHolder decrements on each bind to decide which binds animate.
 */
package ru.ixvaza.app.presentation.productcard.delivery

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsAdditional
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem

class ProductDeliveryAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<ProductLogisticsItem, ProductDeliveryViewHolder>(diffUtilItemCallbackFactory.diffableItemCallback()) {

    var onClickItem: (ProductLogisticsItem) -> Unit = {}

    private var additionalInfo: ProductLogisticsAdditional? = null
    private var pendingAnimations = 0

    fun setItems(productLogisticsItem: List<ProductLogisticsItem>) {
        submitList(productLogisticsItem)
    }

    fun setAdditionalInfo(additionalInfo: ProductLogisticsAdditional) {
        this.additionalInfo = additionalInfo
        // The counter counts binds, not positions: with 3 items, the next 3 binds get animate true
        // whichever rows they are, then it goes negative and later binds get false.
        pendingAnimations = itemCount
        // The extra info is not part of the list items, so diffing would not rebind the rows and a
        // full refresh is used.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductDeliveryViewHolder(parent, onClickItem)

    override fun onBindViewHolder(holder: ProductDeliveryViewHolder, position: Int) {
        holder.bind(currentList[position], additionalInfo, pendingAnimations-- > 0)
    }
}
