/*
 * Bundles one product's video record with its grouped photo lists.
 */
package ru.ixvaza.app.data.model.main.product

data class ProductMedia(
    val video: ProductVideo,
    val photos: ProductPhotos,
)
