/*
 * Describes a selectable server endpoint set and compares entries through DiffCallback.
 */
package ru.ixvaza.app.data.model.debug

import app.core.result.DiffCallback

data class ServerItem(
    var endpoint: String,
    var endpointName: String,
    var apiEndpoint: String,
    var apolloEndpoint: String,
    var isSelected: Boolean,
    val isUserInput: Boolean = false,
) : DiffCallback<ServerItem> {

    /**
     * Selection state counts toward identity, so toggling isSelected makes two entries with the
     * same endpoint different items.
     */
    override fun isSameItem(other: ServerItem): Boolean {
        return (this.endpoint == other.endpoint
                && this.isSelected == other.isSelected)
    }

    override fun hasSameContents(other: ServerItem): Boolean {
        return this == other
    }
}
