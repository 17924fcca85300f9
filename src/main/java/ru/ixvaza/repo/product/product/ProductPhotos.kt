/*
 * Groups a product's image lists for four uses, detail, listing, listingHero and thumbnail, and
 * compares and hashes them field by field.
 */
package ru.ixvaza.repo.product.product

class ProductPhotos(
    private val detail: List<String>,
    private val listing: List<String>,
    private val listingHero: List<String>,
    private val thumbnail: List<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductPhotos) return false

        // List equality is element by element in order, so the same images in another order, or an
        // extra entry, make two photo sets unequal.
        if (detail != other.detail) return false
        if (listing != other.listing) return false
        if (listingHero != other.listingHero) return false
        if (thumbnail != other.thumbnail) return false

        return true
    }

    override fun hashCode(): Int {
        var result = detail.hashCode()
        result = 31 * result + listing.hashCode()
        result = 31 * result + listingHero.hashCode()
        result = 31 * result + thumbnail.hashCode()
        return result
    }

    override fun toString(): String =
        "ProductPhotos(detail=$detail, listing=$listing, listingHero=$listingHero, thumbnail=$thumbnail)"

}
