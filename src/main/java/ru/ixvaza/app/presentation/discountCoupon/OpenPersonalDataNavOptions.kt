/*
 * Supplies the options for opening personal data as a function object: invoking it applies the
 * vertical slide animation to the given builder.
 */
package ru.ixvaza.app.presentation.discountCoupon

import androidx.navigation.NavOptionsBuilder
import ru.ixvaza.common.navigation.applySlideVerticalAnim

private object OpenPersonalDataNavOptions : (NavOptionsBuilder) -> Unit {
    private fun configureNavOptions(navOptions: NavOptionsBuilder) {
        navOptions.applySlideVerticalAnim()
    }

    override fun invoke(navOptions: NavOptionsBuilder) {
        this.configureNavOptions(navOptions)
    }
}
