/*
 * Unlike applySlideVerticalAnim(builder), it also sets exit and popEnter, both to R.anim.no_anim,
 * for the screen underneath.
 */
package ru.ixvaza.common.navigation

import androidx.navigation.NavOptionsBuilder
import ru.ixvaza.app.R

/** A screen that slides up from the bottom and back down when it closes. */
fun NavOptionsBuilder.applySlideVerticalAnim() {
    anim {
        enter = R.anim.bottom_up_anim
        exit = R.anim.no_anim
        popEnter = R.anim.no_anim
        popExit = R.anim.up_down_anim
    }
}
