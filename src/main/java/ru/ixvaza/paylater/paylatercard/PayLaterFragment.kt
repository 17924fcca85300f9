/*
 * Hosts the pay-later screen for one product passed in navigation arguments, joining a
 * per-fragment PayLaterViewModel to an activity-scoped FeaturedProductsSharedViewModel. onCreate
 * hands the product id, effective price, catalog info and backend to the view model before calling
 * load, so the arguments are set before loading starts. The Compose screen then listens for cart
 * removals from the shared model and sends add-to-cart clicks back to it.
 */
package ru.ixvaza.paylater.paylatercard

import actions.PayLaterAction
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import navargs.PayLaterArgs
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.common.viewModel.SharedViewModelKeeper
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.AddToCartMethod
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

class PayLaterFragment : ComposeFragment() {

    override val screenName: ScreenName = ScreenName.CREDIT

    private val navArgs: PayLaterArgs by navArgs()

    // Shared with the activity; the activity may supply its own factory
    private val sharedViewModel: FeaturedProductsSharedViewModel by createViewModelLazy(
        FeaturedProductsSharedViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = {
            if (requireActivity() is SharedViewModelKeeper) {
                (requireActivity() as SharedViewModelKeeper).sharedViewModelFactory
            } else {
                requireActivity().defaultViewModelProviderFactory
            }
        }
    )
    /**
     * Scoped to this fragment's own store, unlike sharedViewModel, and built by viewModelFactory,
     * so it is not shared with other screens.
     */
    override val viewModel: PayLaterViewModel by createViewModelLazy(
        PayLaterViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = { viewModelFactory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A zero discount price counts as no discount: with discountPrice 0 and basePrice 5000 the
        // view model gets 5000, while with discountPrice 4500 it gets 4500.
        viewModel.setArguments(
            productId = navArgs.info.id,
            productPrice = navArgs.info.price.discountPrice.takeIf { it != 0 } ?: navArgs.info.price.basePrice,
            baseCatalogInfo = navArgs.pageInfo,

            backend = navArgs.info.backend
        )
        viewModel.load()
    }

    @Composable
    override fun Screen() {
        val viewModel = viewModel
        // Keyed on viewModel, so collection starts once and restarts only if that instance
        // changes; each cartRemoveFlow emission reloads the screen first and then opens the cart.
        LaunchedEffect(viewModel) {
            sharedViewModel.cartRemoveFlow.collect {
                viewModel.handleAction(PayLaterAction.LoadAction)
                viewModel.handleAction(PayLaterAction.OpenCartAction)
            }
        }
        // The chosen credit program is ignored and the cart always gets the product from
        // navigation arguments; updatePrice is true only for a nonzero discount price, the same
        // test onCreate uses to pick the price.
        PayLaterScreen(
            viewModel = viewModel,
            onAddToCart = { _: ProductV2CreditProgram ->
                val product = navArgs.info
                sharedViewModel.handleCartClickOrDefault(
                    product = product,
                    addMethod = AddToCartMethod.ADDFROMCREDIT,
                    screenName = screenName,
                    updatePrice = product.price.discountPrice != 0
                )
                Unit
            }
        )
    }
}
