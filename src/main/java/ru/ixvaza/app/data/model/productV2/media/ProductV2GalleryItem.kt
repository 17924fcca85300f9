/*
 * A gallery entry with a media URL, a media type and an optional video id.
 */
package ru.ixvaza.app.data.model.productV2.media

import app.core.result.DiffCallback

/**
 * Класс элемента галереи продукта
 */
class ProductV2GalleryItem(
    val url: String,
    val type: GalleryMediaTypeEnum,
    val videoId: String? = null
) : DiffCallback<ProductV2GalleryItem> {
    /**
     * Entries with equal URLs count as the same item.
     */
    override fun isSameItem(other: ProductV2GalleryItem) = url == other.url
    override fun hasSameContents(other: ProductV2GalleryItem) = this == other
}
