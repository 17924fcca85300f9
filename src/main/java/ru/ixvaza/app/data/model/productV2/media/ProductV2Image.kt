/*
 * A parcelable image exposing only src; the private id and name still take part in data class
 * equality.
 */
package ru.ixvaza.app.data.model.productV2.media

import android.os.Parcelable
import app.core.result.DiffCallback
import kotlinx.parcelize.Parcelize

/**
 * Класс ProductV2Image в данных продукта
 */
@Parcelize
data class ProductV2Image(
    private val id: String,
    private val name: String,
    val src: String,
): Parcelable, DiffCallback<ProductV2Image>{

    /**
     * Diffing matches images by their private id.
     */
    override fun isSameItem(other: ProductV2Image) = id == other.id
    override fun hasSameContents(other: ProductV2Image) = this == other
}
