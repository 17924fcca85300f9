/*
 * Lists three product search modes: SINGLE, BESTSELLERS and DEFAULT.
 */
package ru.ixvaza.app.data.model.search

enum class SearchTypeProducts {
    SINGLE,
    BESTSELLERS,
    DEFAULT
}
