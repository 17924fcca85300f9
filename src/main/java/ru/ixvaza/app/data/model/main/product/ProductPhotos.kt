/*
 * Holds four independent lists of photo strings, one per named variant.
 */
package ru.ixvaza.app.data.model.main.product

data class ProductPhotos(
    val detail: List<String>,
    val listing: List<String>,
    val listingHero: List<String>,
    val thumbnail: List<String>
)
