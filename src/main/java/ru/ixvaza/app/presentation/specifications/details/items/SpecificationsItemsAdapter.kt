/*
 * Lists the name and value rows of one specification group. Every row is bound with the adapter's
 * single viewKind, which defaults to PRODUCT_CARD. setViewKind only stores the value and notifies
 * nothing, so rows already bound keep their old style until they are rebound.
 */
package ru.ixvaza.app.presentation.specifications.details.items

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter as BaseItemsAdapter
import ru.ixvaza.common.model.product.ProductSpecificationItem

class SpecificationsItemsAdapter() : BaseItemsAdapter<ProductSpecificationItem, SpecificationsItemsViewHolder>() {

    private var viewKind: SpecificationItemKind = SpecificationItemKind.PRODUCT_CARD

    override fun onBindViewHolder(holder: SpecificationsItemsViewHolder, position: Int) {
        holder.bind(currentList[position], viewKind)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SpecificationsItemsViewHolder {
        return SpecificationsItemsViewHolder(parent)
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    fun setViewKind(viewKind: SpecificationItemKind) {
        this.viewKind = viewKind
    }

    /**
     * Each kind selects weights and a value colour in SpecificationsItemsViewHolder.bind.
     */
    enum class SpecificationItemKind {
        PRODUCT_CARD,
        LISTING,
        LISTING_HERO
    }
}
