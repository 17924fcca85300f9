/*
 * Supplies fragment navigation that falls back to app-wide transition animations. Before each
 * navigate call without extras, the incoming options are rebuilt so that every animation slot
 * still at its unset value takes the matching animation from defaultNavOptions. Null options
 * become defaultNavOptions outright. Calls that pass extras keep their options unchanged.
 */
package ru.ixvaza.app.presentation.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigator.Destination
import androidx.navigation.navOptions

/**
 * Because this navigator shares the stock navigator's name, addNavigator replaces the built-in
 * fragment navigator instead of adding a second one.
 */
@Navigator.Name("fragment")
class FragmentNavigatorWithDefaultAnimations(context: Context, manager: FragmentManager, containerId: Int) :
    FragmentNavigator(context, manager, containerId) {
    // Animations left at their unset value are replaced by the default animations
    private fun copyNavOptions(options: NavOptions): NavOptions = navOptions {
        launchSingleTop = options.shouldLaunchSingleTop()
        popUpTo(options.popUpToId) {
            inclusive = options.isPopUpToInclusive()
        }
        anim {
            // An unset slot is found by comparing against defaultAnimOptions, which sets no
            // animations. For example, options with only enter set keep that enter and take
            // nav_exit_anim, nav_pop_enter_anim and nav_pop_exit_anim for the other three.
            enter = if (options.enterAnim == defaultAnimOptions.enterAnim) {
                defaultNavOptions.enterAnim
            } else {
                options.enterAnim
            }
            exit = if (options.exitAnim == defaultAnimOptions.exitAnim) {
                defaultNavOptions.exitAnim
            } else {
                options.exitAnim
            }
            popEnter = if (options.popEnterAnim == defaultAnimOptions.popEnterAnim) {
                defaultNavOptions.popEnterAnim
            } else {
                options.popEnterAnim
            }
            popExit = if (options.popExitAnim == defaultAnimOptions.popExitAnim) {
                defaultNavOptions.popExitAnim
            } else {
                options.popExitAnim
            }
        }
    }
    private fun resolveNavOptions(navOptions: NavOptions?) = navOptions
        ?.run(::copyNavOptions)
        ?: defaultNavOptions

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? = super.navigate(
        destination,
        args,
        // Options are only adjusted when no navigator extras are passed
        when(navigatorExtras) {
            null -> resolveNavOptions(navOptions)
            else -> navOptions
        },
        navigatorExtras
    )
}
