/*
 * Pairs a product's photo set with its video. Equality and hash check video before photos, the
 * reverse of the constructor order, which only changes the hash value, not which instances are
 * equal.
 */
package ru.ixvaza.repo.product.product

class ProductMedia(
    private val photos: ProductPhotos,
    private val video: ProductVideo
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductMedia) return false

        if (video != other.video) return false
        if (photos != other.photos) return false

        return true
    }

    override fun hashCode(): Int {
        var result = video.hashCode()
        result = 31 * result + photos.hashCode()
        return result
    }

    override fun toString(): String =
        "ProductMedia(video=$video, photos=$photos)"

}
