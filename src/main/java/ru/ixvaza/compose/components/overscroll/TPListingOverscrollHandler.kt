/*
 * Wraps content so that overscroll is briefly switched off each time a paging load finishes. The
 * last seen LoadState is remembered, and an effect keyed on loadState compares it with the new
 * value. On a change from Loading to any other state, the provided configuration is set to null
 * for 50 ms and then restored to the shared default. The stored state is updated only after that
 * check.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package ru.ixvaza.compose.components.overscroll

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.paging.LoadState
import kotlinx.coroutines.delay

private val defaultConfig = OverscrollConfiguration()

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TPListingOverscrollHandler(
    loadState: LoadState,
    content: @Composable () -> Unit
) {
    var config by remember { mutableStateOf<OverscrollConfiguration?>(defaultConfig) }

    // This is kept in state rather than read from loadState, because the effect needs the value
    // from before this change.
    val previousLoadState = remember {
        mutableStateOf<LoadState>(loadState)
    }

    LaunchedEffect(key1 = loadState) {
        // Once loading has finished, remove the overscroll configuration briefly and then restore it
        if (
            previousLoadState.value == LoadState.Loading &&
            loadState != LoadState.Loading
        ) {
            // Providing null through LocalOverscrollConfiguration disables the overscroll effect
            // for the content.
            config = null

            delay(50)

            config = defaultConfig
        }

        previousLoadState.value = loadState
    }

    CompositionLocalProvider(
        LocalOverscrollConfiguration provides config,
        content = content
    )
}
