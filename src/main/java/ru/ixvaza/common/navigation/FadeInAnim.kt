/*
 * A plain function that takes the builder, not an extension. Push and pop use the same alpha enter
 * and exit pair.
 */
package ru.ixvaza.common.navigation

import androidx.navigation.NavOptionsBuilder
import ru.ixvaza.app.R

/** The screen fades in over the one it leaves (the innovation listing's product card). */
fun applyFadeInAnim(builder: NavOptionsBuilder) = builder.anim {
    enter = R.anim.alpha_enter_anim
    exit = R.anim.alpha_exit_anim
    popEnter = R.anim.alpha_enter_anim
    popExit = R.anim.alpha_exit_anim
}
