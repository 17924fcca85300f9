/*
 * Carries a single success flag; @Keep keeps its names through code shrinking.
 */
package ru.ixvaza.repo.cart.data

import androidx.annotation.Keep

@Keep
data class AeroflotServiceResponse(
    val success: Boolean
)
