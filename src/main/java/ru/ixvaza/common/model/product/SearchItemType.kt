/*
 * Marks a search item as either the main result or an alternative.
 */
package ru.ixvaza.common.model.product

public enum class SearchItemType {
    MAIN,

    ALTERNATIVE
}
