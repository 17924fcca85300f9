/*
 * A Parcelable name and value pair for a single specification row.
 */
package ru.ixvaza.common.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class ProductSpecificationItem(
    public val name: String,
    public val value: String,
) : Parcelable
