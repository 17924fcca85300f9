/*
 * Declares shared NavOptions presets: the default transition animations, no-animation variants,
 * and an empty instance whose unset animation values let the custom navigator tell which slots a
 * caller left blank.
 */
@file:JvmName("NavHostFragmentWithDefaultAnimationsKt")

package ru.ixvaza.app.presentation.navigation

import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import ru.ixvaza.app.R

val defaultNavOptions: NavOptions = navOptions {
    anim {
        enter = R.anim.nav_enter_anim
        exit = R.anim.nav_exit_anim
        popEnter = R.anim.nav_pop_enter_anim
        popExit = R.anim.nav_pop_exit_anim
    }
}

val emptyNavOptions: NavOptions = navOptions {
    anim {
        enter = R.anim.no_anim
        exit = R.anim.no_anim
        popEnter = R.anim.no_anim
        popExit = R.anim.no_anim
    }
}

val popUpNoAnimOptions: NavOptions = NavOptions.Builder()
    .setPopUpTo(R.id.nav_graph, true)
    .setEnterAnim(R.anim.no_anim)
    .setExitAnim(R.anim.no_anim)
    .setPopExitAnim(R.anim.no_anim)
    .setPopExitAnim(R.anim.no_anim)
    .build()

/**
 * Must stay empty, because any animation set here would stop that slot from being replaced by the
 * defaults.
 */
val defaultAnimOptions: NavOptions = navOptions {}
