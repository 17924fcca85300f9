/*
 * Holds one name-and-details specification row for list diffing. The diff callbacks cast the other
 * item and delegate to helpers. Identity is decided by name, contents by equals over name,
 * details, image and the clickable flag, and the payload by the DiffableItem default. Two rows
 * with one name but different details are the same item with changed contents.
 */
package ru.ixvaza.aboutproduct.specifications

import android.graphics.drawable.Drawable
import diff.DiffableItem

/**
 * Name and details are given at construction, so equals, hashCode and diffing can always read them.
 */
class ProductSpecificationGeneral(name: String, details: String) : DiffableItem<Any> {

    private var name: String = name

    private var details: String = details

    /**
     * Starts null. hashCode counts null as 0, and equals treats two nulls as equal.
     */
    private var image: Drawable? = null

    /**
     * Starts false and takes part in equals and hashCode.
     */
    private var isClickable: Boolean = false

    override fun areItemsTheSame(other: Any): Boolean {
        // The cast throws ClassCastException for items of any other class.
        return hasSameName(other as ProductSpecificationGeneral)
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return contentsEqual(other as ProductSpecificationGeneral)
    }

    override fun getChangePayload(other: Any): Any? {
        return computeChangePayload(other as ProductSpecificationGeneral)
    }

    fun hasSameName(other: ProductSpecificationGeneral): Boolean {
        return name == other.name
    }

    fun contentsEqual(other: ProductSpecificationGeneral): Boolean {
        return this == other
    }

    fun computeChangePayload(other: ProductSpecificationGeneral): Any? {
        return super.getChangePayload(other)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSpecificationGeneral) return false
        if (name != other.name) return false
        if (details != other.details) return false
        if (image != other.image) return false
        return isClickable == other.isClickable
    }

    override fun hashCode(): Int {
        // Folds the fields in with factor 31: ((name*31 + details)*31 + image)*31 + isClickable.
        // With a null image, that is (name*31 + details)*961 + isClickable.hashCode().
        val result = (name.hashCode() * 31 + details.hashCode()) * 31
        return (result + (image?.hashCode() ?: 0)) * 31 + isClickable.hashCode()
    }

    override fun toString(): String {
        return "ProductSpecificationGeneral(name=$name, details=$details, image=$image, isClickable=$isClickable)"
    }
}
