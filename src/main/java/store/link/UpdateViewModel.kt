/*
 * Opens a package's store page by passing StoreLinkFactory's intent command to navigate.
 */
package store.link

import ru.ixvaza.app.presentation.base.BaseViewModel

class UpdateViewModel(
    private val destinations: StoreLinkFactory
) : BaseViewModel() {
    fun openStore(packageName: String, playServices: Boolean) =
        navigate(destinations.createStoreLink(packageName, playServices))
}
