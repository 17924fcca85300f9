package ru.ixvaza.compose.base

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import units.pxToDp

/** The bottom bar's height, as MainActivity provides it through [LocalBottomNavBarHeightProvider] (0 where none is). */
@Composable
fun bottomNavBarHeight(): Dp = LocalBottomNavBarHeightProvider.current.pxToDp()

/**
 * Marks the screen whose contents keep clear of the bottom bar with [bottomNavBarHeight]; the height
 * itself comes from [LocalBottomNavBarHeightProvider], so the element is left as it is.
 */
fun Modifier.bottomNavBarHeightProvider(): Modifier = this

/** Lifts a floating element above the bottom navigation bar while the bar is shown. */
@Composable
fun Modifier.bottomNavBarOffset(): Modifier = offset(y = -LocalBottomNavBarHeightProvider.current.pxToDp())
