/*
 * ShortProduct is a parcelable product summary that also implements DiffCallback: two instances
 * count as the same item when their ids match, and as unchanged only when every constructor
 * property is equal.
 */
package ru.ixvaza.app.data.model.main.product

import android.os.Parcelable
import app.core.result.DiffCallback
import kotlinx.parcelize.Parcelize
import ru.ixvaza.app.data.model.productV2.ProductV2Label
import ru.ixvaza.app.data.model.productV2.ProductV2Name
import ru.ixvaza.app.data.model.productV2.ProductV2Price
import ru.ixvaza.app.data.model.productV2.ProductV2Section
import ru.ixvaza.app.data.model.productV2.ProductV2Status
import ru.ixvaza.app.data.model.productV2.media.ProductV2Image

@Parcelize
data class ShortProduct(
    val article: String,
    val canBuy: Boolean,
    val canRequestPrice: Boolean,
    val canShowPrice: Boolean,
    val canSubscribe: Boolean,
    val id: String,
    val isVipService: Boolean,
    val labels: List<ProductV2Label>,
    val media: List<ProductV2Image>,
    val name: ProductV2Name,
    val phoneHeaderForLink: String,
    val price: ProductV2Price,
    val section: ProductV2Section,
    val status: ProductV2Status,
) : Parcelable, DiffCallback<ShortProduct> {

    /**
     * Identity rests on id alone, so a product whose price or status changed is still the same
     * item.
     */
    override fun isSameItem(other: ShortProduct): Boolean =
        id == other.id

    /**
     * Generated data-class equality compares every constructor property, and the lists compare
     * element by element.
     */
    override fun hasSameContents(other: ShortProduct): Boolean =
        this == other
}
