/*
 * Takes the builder as a parameter. exit and popEnter are left at the builder's defaults.
 */
package ru.ixvaza.common.navigation

import androidx.navigation.NavOptionsBuilder
import ru.ixvaza.app.R

/** The new screen slides up on enter and down on its pop exit; the screen underneath stays. */
fun applySlideVerticalAnim(builder: NavOptionsBuilder) = builder.anim {
    enter = R.anim.bottom_up_anim
    popExit = R.anim.up_down_anim
}
