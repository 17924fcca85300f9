/*
 * Holds a name, a details text, an optional image and a clickable flag; identity is keyed on the
 * name, while contents compare all four fields through equals.
 */
package ru.ixvaza.app.data.model.specifications

import android.graphics.drawable.Drawable
import app.core.result.DiffCallback

class ProductSpecificationGeneral(
    val name: String,
    val details: String,
    val image: Drawable?,
    val isClickable: Boolean = false,
) : DiffCallback<ProductSpecificationGeneral> {
    override fun hasSameContents(other: ProductSpecificationGeneral): Boolean {
        return this == other
    }

    /**
     * Name is the only key, so two entries sharing a name are treated as one item even when their
     * details differ.
     */
    override fun isSameItem(other: ProductSpecificationGeneral): Boolean {
        return name == other.name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSpecificationGeneral) return false

        if (name != other.name) return false
        if (details != other.details) return false
        // The Drawable is compared with its own equals, so an equal-looking picture loaded as a
        // new instance can make the contents differ.
        if (image != other.image) return false
        if (isClickable != other.isClickable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + details.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (if (isClickable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ProductSpecificationGeneral(name=$name, details=$details, image=$image, isClickable=$isClickable)"
    }
}
