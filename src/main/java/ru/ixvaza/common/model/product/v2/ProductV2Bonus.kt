/*
 * Parcelable pair of default and marketing bonus amounts, with parceling generated by Parcelize.
 */
package ru.ixvaza.common.model.product.v2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductV2Bonus constructor(
        val default: Int,
        val marketing: Int
) : Parcelable
