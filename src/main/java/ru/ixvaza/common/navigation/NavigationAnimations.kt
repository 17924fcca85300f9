/*
 * Navigation transition presets: shared NavOptions values plus NavOptionsBuilder extensions. Each
 * extension opens an anim block and hands it to a NavAnimSpec fill function, which sets enter,
 * exit, popEnter and popExit. The fill functions can also be called inside any other anim block.
 * The vertical and stories presets animate only the incoming screen and its pop exit, and leave
 * the screen underneath on the empty transition.
 */
package ru.ixvaza.common.navigation

import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

import animres.NavAnimRes

import navoptions.NavAnimSpec
import navoptions.NavOptionsFactory

/**
 * Built once when this file's top-level values are initialised, and shared by every caller.
 */
val defaultNavOptions: NavOptions = NavOptionsFactory.create {
    anim {
        enter(NavAnimRes.defaultEnter)
        exit(NavAnimRes.defaultExit)
        popEnter(NavAnimRes.defaultPopEnter)
        popExit(NavAnimRes.defaultPopExit)
    }
}
val emptyNavOptions: NavOptions = NavOptionsFactory.create { animEmpty() }

fun NavOptionsBuilder.animEmpty() = anim { fillEmptyAnim() }

fun NavOptionsBuilder.animFadeIn() = anim { fillFadeInAnim() }

fun NavOptionsBuilder.animSlideVertical() = anim { fillSlideVerticalAnim() }

fun NavOptionsBuilder.animSlowSlideVertical() = anim { fillSlowSlideVerticalAnim() }

fun NavOptionsBuilder.animStoriesCustom() = anim { fillStoriesCustomAnim() }

fun NavAnimSpec.fillEmptyAnim() {
    val transition = NavAnimRes.empty
    enter(transition)
    exit(transition)
    popEnter(transition)
    popExit(transition)
}

/**
 * Only the forward transition fades; going back uses the empty transition on both screens.
 */
fun NavAnimSpec.fillFadeInAnim() {
    enter(NavAnimRes.fadeInEnter)
    exit(NavAnimRes.fadeInExit)
    popEnter(NavAnimRes.empty)
    popExit(NavAnimRes.empty)
}


fun NavAnimSpec.fillSlideVerticalAnim() {
    enter(NavAnimRes.slideVerticalEnter)
    exit(NavAnimRes.empty)
    popEnter(NavAnimRes.empty)
    popExit(NavAnimRes.slideVerticalPopExit)
}

/**
 * Differs from the vertical slide only in its enter resource; it shares the same pop exit.
 */
fun NavAnimSpec.fillSlowSlideVerticalAnim() {
    enter(NavAnimRes.slowSlideVerticalEnter)
    exit(NavAnimRes.empty)
    popEnter(NavAnimRes.empty)
    popExit(NavAnimRes.slideVerticalPopExit)
}

fun NavAnimSpec.fillStoriesCustomAnim() {
    enter(NavAnimRes.storiesEnter)
    exit(NavAnimRes.empty)
    popEnter(NavAnimRes.empty)
    popExit(NavAnimRes.storiesPopExit)
}


// Same transitions as fillSlowSlideVerticalAnim, set on a NavOptions builder.
fun NavOptions.Builder.fillAnimBuilder(): NavOptions.Builder {
    b(NavAnimRes.slowSlideVerticalEnter).c(NavAnimRes.empty).e(NavAnimRes.empty).f(NavAnimRes.slideVerticalPopExit)
    return this
}
