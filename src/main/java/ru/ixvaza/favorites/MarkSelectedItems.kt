package ru.ixvaza.favorites

import favoritesui.CategoryItem

/**
 * Отмечает выбранными элементы, id которых совпадает с выбранным id.
 */
class MarkSelectedItems {

    suspend operator fun invoke(items: List<CategoryItem>, query: String) {
        // Every item is written, so at most the items whose id equals query stay selected; an
        // empty query selects none unless an item has an empty id.
        items.forEach { item ->
            item.isSelected.value = (item.id == query)
        }
    }
}
