/*
 * Provides InternetStatus to composables; reading it without a provided value throws
 * NotImplementedError.
 */
@file:JvmName("ComposeFragmentKt")

package ru.ixvaza.compose.base

import androidx.compose.runtime.compositionLocalOf
import network.InternetStatus

val LocalInternetInfo = compositionLocalOf<InternetStatus> { throw NotImplementedError("LocalInternetInfo is no implemented") }
