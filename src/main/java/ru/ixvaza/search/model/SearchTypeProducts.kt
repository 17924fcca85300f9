/*
 * Enumerates the product search variants: single, bestsellers and default.
 */
package ru.ixvaza.search.model

enum class SearchTypeProducts {
    SINGLE,
    BESTSELLERS,
    DEFAULT,
}
