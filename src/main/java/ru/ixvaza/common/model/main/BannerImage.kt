/*
 * Holds one banner picture (id, path, type) and plugs it into DiffableItem-based list diffing:
 * identity is the id, content is full equality over id, path and bannerType.
 */
package ru.ixvaza.common.model.main

import diff.DiffableItem

class BannerImage(
    val id: String,
    val path: String,
    val bannerType: BannerImageType
) : DiffableItem<Any?> {

    /**
     * Expects another BannerImage; any other argument fails the cast.
     */
    override fun areItemsTheSame(o: Any?): Boolean = isSameItem(o as BannerImage)

    override fun areContentsTheSame(o: Any?): Boolean = isSameContent(o as BannerImage)

    override fun getChangePayload(o: Any?) = computeChangePayload(o as BannerImage)

    /**
     * An image with the same id but a new path counts as the same item with changed contents.
     */
    fun isSameContent(other: BannerImage): Boolean = this == other

    fun isSameItem(other: BannerImage): Boolean = this.id == other.id

    /**
     * Delegates to DiffableItem's default getChangePayload, so no BannerImage-specific payload is
     * produced.
     */
    fun computeChangePayload(other: BannerImage) = super.getChangePayload(other)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BannerImage

        if (id != other.id) return false
        if (path != other.path) return false
        if (bannerType != other.bannerType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + bannerType.hashCode()
        return result
    }

    override fun toString(): String {
        return "BannerImage(id=$id, path=$path, bannerType=$bannerType)"
    }


}
