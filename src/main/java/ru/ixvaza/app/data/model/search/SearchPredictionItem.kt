/*
 * Sealed base for search suggestion rows. Identity compares the id only, while contents use each
 * subclass's data-class equality.
 */
package ru.ixvaza.app.data.model.search

import app.core.result.DiffCallback

sealed class SearchPredictionItem(val id: String) : DiffCallback<SearchPredictionItem> {

    override fun hasSameContents(other: SearchPredictionItem): Boolean {
        return this == other
    }

    override fun isSameItem(other: SearchPredictionItem): Boolean {
        return id == other.id
    }
}
