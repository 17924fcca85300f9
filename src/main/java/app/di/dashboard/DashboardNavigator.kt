/*
 * Turns dashboard navigation requests into NavigationCommand values for a caller to execute. Most
 * methods wrap a NavDirections in NavigateCommand, taken either from the dashboard-local
 * DashboardDirections or from GlobalDirections.actions. deepLink instead wraps a DeepLinkFactory
 * result in DirectionCommand. resolveAppLink hands the choice of command to the resolveViewIntent
 * extension, using a PackageManager fetched once from the application context.
 */
package app.di.dashboard

import android.app.Application
import android.content.pm.PackageManager
import app.config.ResourcesRepository
import app.extensions.resolveViewIntent
import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections
import app.navigation3.DeepLinkFactory
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.app.data.model.packages.ApplicationPackages
import ru.ixvaza.common.model.product.v2.ProductV2Price

class DashboardNavigator(
    appContext: Application,
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: DeepLinkFactory,
) {

    /**
     * Fetched once at construction and reused by every resolveAppLink call.
     */
    private val packageManager: PackageManager = appContext.packageManager


    /**
     * Returns the general NavigationCommand type because resolveViewIntent, not this class,
     * decides which command kind results.
     */
    fun resolveAppLink(application: ApplicationPackages, uri: String): NavigationCommand {
        return application.resolveViewIntent(uri, packageManager)
    }

    fun registrationGraph(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            DashboardDirections.registrationGraph()
        )
    }

    fun barcodeScannerGraph(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            DashboardDirections.barcodeScannerGraph()
        )
    }

    fun catalogGraph(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            DashboardDirections.catalogGraph()
        )
    }

    /**
     * Goes through a global action rather than a dashboard-local one. The dialog is therefore
     * reached the same way as from other screens.
     */
    fun priceProduct(price: ProductV2Price): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            GlobalDirections.actions.personalPriceDialog(price)
        )
    }

    /**
     * Opens the dashboard-local product card with only the article. The image position on arrival
     * is 0.
     */
    fun productCardByArticle(article: String): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            DashboardDirections.productCard(article)
        )
    }

    fun searchGraph(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(DashboardDirections.searchGraph())
    }

    fun supportMessageGraph(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(DashboardDirections.supportMessageGraph())
    }

    fun productList(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            GlobalDirections.actions.webviewGraph()
        )
    }

    /**
     * Unlike the other methods, this produces a DirectionCommand built from the catalog-subsection
     * link for the given url.
     */
    fun deepLink(url: String): NavigationCommand {
        return NavigationCommand.DirectionCommand(internalDeepLinkManager.catalogSubsectionLink(url))
    }

    /**
     * The search query and section title are sent as empty strings, so both keys are still present
     * in the listing bundle.
     */
    fun listingGraph(url: String): NavigationCommand {
        return NavigationCommand.NavigateCommand(
            DashboardDirections.listingGraph(url, "", "")
        )
    }

    /**
     * Despite its name, this navigates to the global add-to-cart graph and passes the whole
     * ShortProduct.
     */
    fun productCard(shortProduct: ShortProduct): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            GlobalDirections.actions.addToCartGraph(shortProduct)
        )
    }
}
