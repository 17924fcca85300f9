/*
 * Builds keys from a position; for example, index 3 gives item-3.
 */
package ru.ixvaza.innovationcenter.listing

internal object PagingItemLabel {
    fun formatItemLabel(index: Int): String = "item-$index"
}
