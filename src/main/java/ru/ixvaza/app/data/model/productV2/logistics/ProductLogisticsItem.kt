/*
 * One delivery or pickup option that can be parcelled and diffed, identified by a private id.
 */
package ru.ixvaza.app.data.model.productV2.logistics

import android.os.Parcelable
import app.core.result.DiffCallback
import kotlinx.parcelize.Parcelize

/**
 * Класс ProductLogisticsItem в данных продукта
 */
@Parcelize
data class ProductLogisticsItem(
    val code: ProductLogisticsItemCode,
    val date: Long?,
    private val id: String,
    val name: String,
    val price: Int,
): Parcelable, DiffCallback<ProductLogisticsItem> {
    /**
     * The same id means the same entry, even if the price or date changed.
     */
    override fun isSameItem(other: ProductLogisticsItem) = id == other.id
    override fun hasSameContents(other: ProductLogisticsItem) = this == other
}
