/*
 * Links an article string to an integer position.
 */
package ru.ixvaza.app.data.model.catalog.listing

data class ImagePositionData(
    val article: String,
    val position: Int
)
