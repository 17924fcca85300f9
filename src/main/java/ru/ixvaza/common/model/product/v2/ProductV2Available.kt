/*
 * Three availability levels, each tied to an Android color resource id from StatusColors.
 */
package ru.ixvaza.common.model.product.v2

import androidx.annotation.ColorRes
import resources.StatusColors

enum class ProductV2Available(@ColorRes val colorId: Int) {
    NEGATIVE(StatusColors.negative),
    NEUTRAL(StatusColors.neutral),
    POSITIVE(StatusColors.positive)
}
