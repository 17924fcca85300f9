/*
 * Wraps the accessories list direction in a NavigateCommand, leaving sectionId and article at
 * their defaults so only the accessories object is passed.
 */
package accessories.nav

import navigation.NavigationCommand.NavigateCommand
import ru.ixvaza.common.model.product.v2.accessories.ProductAccessories

internal class AccessoriesDirectionFactory {

    fun toAccessoriesDirection(accessories: ProductAccessories): NavigateCommand {
        return NavigateCommand(
            AccessoriesCategoryFragmentDirections.toAccessoriesList(accessories)
        )
    }
}
