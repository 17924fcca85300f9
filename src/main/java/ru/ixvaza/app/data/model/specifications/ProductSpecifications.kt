/*
 * Bundles a product's barcode, country, size and weight texts, warranty, two urls and the grouped
 * specification list, with equality and hashing over all ten fields.
 */
package ru.ixvaza.app.data.model.specifications

class ProductSpecifications(
    val barcode: String,
    val country: String,
    val full: List<ProductSpecificationGroup>,
    val grossWeight: String,
    val height: String,
    val instructionUrl: String,
    val length: String,
    val schemeUrl: String,
    val warranty: String,
    val width: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSpecifications) return false

        if (barcode != other.barcode) return false
        if (country != other.country) return false
        // List equality checks the sizes and then each pair in order, and
        // ProductSpecificationGroup compares by instance, so the same data in freshly built groups
        // makes this false.
        if (full != other.full) return false
        if (grossWeight != other.grossWeight) return false
        // Measurements are plain strings, so 10 and 10.0 compare as different.
        if (height != other.height) return false
        if (instructionUrl != other.instructionUrl) return false
        if (length != other.length) return false
        if (schemeUrl != other.schemeUrl) return false
        if (warranty != other.warranty) return false
        if (width != other.width) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running hash by 31 before adding the next field, so swapping
        // two values, such as height and width, usually gives a different hash.
        var result = barcode.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + full.hashCode()
        result = 31 * result + grossWeight.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + instructionUrl.hashCode()
        result = 31 * result + length.hashCode()
        result = 31 * result + schemeUrl.hashCode()
        result = 31 * result + warranty.hashCode()
        result = 31 * result + width.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductSpecifications(barcode=$barcode, country=$country, full=$full, grossWeight=$grossWeight, height=$height, instructionUrl=$instructionUrl, length=$length, schemeUrl=$schemeUrl, warranty=$warranty, width=$width)"
    }
}
