/*
 * Holds an id and a list of BannerItem values. isSameItem matches banners by id alone, and
 * hasSameContents uses the generated equals over id and items.
 */
package ru.ixvaza.app.data.model.main

import app.core.result.DiffCallback

data class Banner(
    val id: String,
    val items: List<BannerItem>
) : DiffCallback<Banner> {
    override fun isSameItem(other: Banner): Boolean {
        return id == other.id
    }

    override fun hasSameContents(other: Banner): Boolean {
        return this == other
    }
}
