/*
 * Converts a favorites API record into the app's FavoritesItem, carrying over only its article
 * field.
 */
package app.mapper

import ru.ixvaza.app.data.model.favorites.FavoritesItem
import ru.ixvaza.app.fragment.ApiFavoritesItem

class FavoritesMapper {
    fun toFavoritesItem(apiFav: ApiFavoritesItem.Data): FavoritesItem {
        return FavoritesItem(
            article = apiFav.article
        )
    }
}
