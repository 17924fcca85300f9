/*
 * Builds a new state through copy, replacing only previewSize with previewSize.next().
 */
package ru.ixvaza.favorites

import model.FavoritesState

fun togglePreviewSize(state: FavoritesState): FavoritesState {
    return state.copy(previewSize = state.previewSize.next())
}
