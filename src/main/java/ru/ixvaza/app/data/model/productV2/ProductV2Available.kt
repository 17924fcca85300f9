/*
 * Links three availability levels to color resources: red, light orange and green.
 */
package ru.ixvaza.app.data.model.productV2

import androidx.annotation.ColorRes
import ru.ixvaza.app.R

enum class ProductV2Available(@ColorRes val colorId: Int) {
    NEGATIVE(R.color.red),
    NEUTRAL(R.color.light_orange),
    POSITIVE(R.color.green)
}
