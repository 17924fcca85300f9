/*
 * Remembers a TPShowcaseState across recomposition and saved-state restoration, with a default
 * duration of 1000 ms; only the duration is restored.
 */
@file:JvmName("TPShowcaseStateKt")

package ru.ixvaza.compose.components.showcase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Запомнить состояние обучающей игры, учитывая время анимации.
 */
@Composable
fun rememberTPShowcaseState(durationMillis: Int = 1000) =
    rememberSaveable(saver = TPShowcaseState.saver) {
        TPShowcaseState(durationMillis)
    }
