/*
 * One banner entry with code, id, sort value, url and images. It is a plain class rather than a
 * data class, and isSameItem matches entries by id.
 */
package ru.ixvaza.app.data.model.main

import app.core.result.DiffCallback

class BannerItem(
    val code: String,
    val id: String,
    val sort: Int,
    val url: String,
    val images: List<BannerImage>
) : DiffCallback<BannerItem> {
    override fun isSameItem(other: BannerItem): Boolean {
        return id == other.id
    }

    override fun hasSameContents(other: BannerItem): Boolean {
        return this == other
    }
}
