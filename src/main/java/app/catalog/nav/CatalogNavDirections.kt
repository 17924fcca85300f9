package app.catalog.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

/**
 * Навигационные назначения для раздела каталога. Предоставляет методы
 * для навигации между различными экранами каталога.
 */
class CatalogNavDirections {
    /**
     * The search action carries no arguments, so an action-only direction with an empty bundle is
     * enough.
     */
    companion object {
        /**
         * Возвращает навигационное назначение для экрана поиска в каталоге.
         * @return Навигационное назначение для перехода к графу поиска
         */
        fun toSearchGraph(): NavDirections =
            ActionOnlyNavDirections(R.id.action_rootCatalogFragment_to_search_graph)
    }
}
