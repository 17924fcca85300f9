/*
 * Identifies a favorites entry by its article string alone.
 */
package ru.ixvaza.app.data.model.favorites

data class FavoritesItem(
    val article: String
)
