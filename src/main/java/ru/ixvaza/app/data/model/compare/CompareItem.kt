/*
 * Identifies a comparison entry by its article string alone.
 */
package ru.ixvaza.app.data.model.compare

data class CompareItem(
    val article: String
)
