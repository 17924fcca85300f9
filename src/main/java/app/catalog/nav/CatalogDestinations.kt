package app.catalog.nav

import app.catalog.navigation.CatalogCategoriesFragmentDirections
import app.navigation.directions.GlobalDirections
import app.navigation3.DeepLinkFactory
import navigation.NavigationCommand
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogSection

/**
 * Навигационные назначения для раздела каталога. Предоставляет методы
 * для навигации между различными экранами каталога.
 */
class CatalogDestinations(
    private val internalDeepLinkManager: DeepLinkFactory,
) {
    /**
     * Возвращает внутреннее deep link назначение для штрих-кода.
     * @return Команда навигации с deep link назначением
     */
    fun internalDeepLinkDestination(): NavigationCommand.DirectionCommand {
        // Only the barcode deep link is wrapped as a DirectionCommand. The other destinations here
        // use NavigateCommand.
        return NavigationCommand.DirectionCommand(internalDeepLinkManager.barcodeDeepLink())
    }

    /**
     * Возвращает назначение для экрана поиска в каталоге.
     * @return Команда навигации к графу поиска
     */
    fun searchDestination(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(CatalogNavDirections.toSearchGraph())
    }

    /**
     * Возвращает назначение для меню каталога с конкретными параметрами.
     * @param depName Название отдела
     * @param depId Идентификатор отдела
     * @param sections Список секций каталога
     * @param brands Список брендов каталога
     * @return Команда навигации к категориям каталога
     */
    fun menuCatalogDestination(
        depName: String,
        depId: String,
        sections: List<CatalogSection>,
        brands: List<CatalogMenuBrand>
    ): NavigationCommand.NavigateCommand {
        // The generated action takes arrays, so both lists are copied. Empty lists become empty
        // arrays.
        val catalogSections = sections.toTypedArray()
        val catalogBrands = brands.toTypedArray()
        // Arguments are positional: name, id, sections, brands, then a flag fixed to true for
        // every menu entry.
        val direction = CatalogCategoriesFragmentDirections.toCatalogCategories(
            depName, depId, catalogSections, catalogBrands, true
        )
        return NavigationCommand.NavigateCommand(direction)
    }

    /**
     * Возвращает назначение для каталога по умолчанию через веб-представление.
     * @return Команда навигации к графу веб-представления
     */
    fun defaultCatalogDestination(): NavigationCommand.NavigateCommand {
        // The default catalog opens the webview graph through its no-popup action, not a native
        // catalog screen.
        return NavigationCommand.NavigateCommand(
            GlobalDirections.actions.webviewGraphNoPopup()
        )
    }
}
