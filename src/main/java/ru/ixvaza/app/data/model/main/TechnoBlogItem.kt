/*
 * Immutable record holding code, mediumMedia, title and description strings.
 */
package ru.ixvaza.app.data.model.main

data class TechnoBlogItem(
    val code: String,
    val mediumMedia: String,
    val title: String,
    val description: String
)
