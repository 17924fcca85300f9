package ru.ixvaza.app.data.model.main

import app.core.result.DiffCallback

/**
 * Describes one image by id, path and BannerImageType. isSameItem matches images on id alone, and
 * hasSameContents compares all three fields through data-class equality.
 */
data class BannerImage(
    val id: String,
    val path: String,
    val bannerType: BannerImageType
) : DiffCallback<BannerImage> {
    override fun isSameItem(other: BannerImage): Boolean {
        return id == other.id
    }

    override fun hasSameContents(other: BannerImage): Boolean {
        return this == other
    }
}
