/*
 * Models a banner with its images, derives its display URLs once at construction, and takes part
 * in DiffableItem list diffing with identity by id and content by full equality. imageUrl and
 * dashboardImageUrl are computed in init from images and are not part of equals or hashCode, which
 * compare only the constructor properties.
 */
package ru.ixvaza.common.model.main

import diff.DiffableItem
import imageurl.ImageUrls
import java.net.MalformedURLException
import java.net.URL

class BannerItem(
    val code: String,
    val id: String,
    val sort: Int,
    val url: String,
    val name: String,
    val images: List<BannerImage>
) : DiffableItem<Any?> {

    /**
     * Never null; an empty string when images is empty.
     */
    val imageUrl: String
    /**
     * Null when no image has a non-empty path.
     */
    val dashboardImageUrl: String?

    init {
        // Prefers the horizontal image, falling back to the first one
        imageUrl = images.firstOrNull { it.bannerType == BannerImageType.HORIZONTAL }
            ?.path
            ?.let { ImageUrls.resolve(it) }
            ?: images.firstOrNull()?.path?.let { ImageUrls.resolve(it) }
            ?: ""
        // Unlike imageUrl, ignores type and skips empty paths: for [DEFAULT "a", HORIZONTAL "b"]
        // imageUrl resolves "b" while this resolves "a".
        dashboardImageUrl = images.firstOrNull { it.path.isNotEmpty() }?.path?.let { ImageUrls.resolve(it) }
    }

    /**
     * Recomputed on each access; for empty images, URL("") throws MalformedURLException, giving
     * false.
     */
    val hasValidImageUrl: Boolean
        get() = isValidUrl(imageUrl)

    /**
     * Only checks that java.net.URL can parse the string, which needs a known protocol; it opens
     * no connection.
     */
    private fun isValidUrl(urlString: String): Boolean {
        return try {
            URL(urlString)
            true
        } catch (e: MalformedURLException) {
            false
        }

    }

    override fun areItemsTheSame(o: Any?): Boolean = isSameItem(o as BannerItem)

    override fun areContentsTheSame(o: Any?): Boolean = isSameContent(o as BannerItem)

    override fun getChangePayload(o: Any?) = computeChangePayload(o as BannerItem)

    fun isSameContent(other: BannerItem): Boolean = this == other

    fun isSameItem(other: BannerItem): Boolean = this.id == other.id

    fun computeChangePayload(other: BannerItem) = super.getChangePayload(other)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BannerItem

        if (code != other.code) return false
        if (id != other.id) return false
        if (sort != other.sort) return false
        if (url != other.url) return false
        if (name != other.name) return false
        if (images != other.images) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + sort.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + images.hashCode()
        return result
    }

    override fun toString(): String {
        return "BannerItem(" +
            "code=$code, id=$id, sort=$sort, url=$url, name=$name, images=$images" +
            ")"
    }


}
