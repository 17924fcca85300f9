/*
 * Shows ProductV2Section items as tappable category titles and uses ListAdapter diffing built by
 * DiffCallbackFactory. Each holder gets the adapter's click callback once, when it is created.
 */
package ru.ixvaza.app.presentation.accessories.category.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.common.model.product.v2.ProductV2Section

class AccessoriesCategoryAdapter(diffUtilItemCallbackFactory: DiffCallbackFactory) :
    ListAdapter<ProductV2Section, AccessoriesCategoryViewHolder>(diffUtilItemCallbackFactory.diffableItemCallback()) {

    private var onClickCategory: (ProductV2Section) -> Unit = {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AccessoriesCategoryViewHolder {
        // The callback is passed as it stands now, so setOnClickCategory must run before holders
        // are created. Holders that already exist keep the old one.
        return AccessoriesCategoryViewHolder(parent, onClickCategory)
    }

    override fun onBindViewHolder(
        holder: AccessoriesCategoryViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.bind(item)

    }

    fun setOnClickCategory(clickListener: (ProductV2Section) -> Unit) {
        onClickCategory = clickListener
    }
}
