/*
 * Shows the accessories of one product as a list of medium product cards and keeps each card's
 * favorite, compare, cart and price state in step with shared state. AccessoriesListViewModel
 * loads the accessories from the navigation arguments and handles navigation. The activity-scoped
 * FeaturedProductsSharedViewModel supplies per-article flags and prices and runs the favorite,
 * compare and cart actions. Its LiveData results flow back into ProductMediumPreviewAdapter. On an
 * error, the adapter is reset to the shared view model's stored lists so that the cards do not
 * show a state that was never applied.
 */
package ru.ixvaza.app.presentation.accessories.list

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.extensions.addItemSpacingWithEdges
import app.extensions.orDefaultInt
import javax.inject.Inject
import garnorex.AccessoriesListFragmentArgs
import app.core.result.Result2 as Result
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.combineWithBundles
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.common.model.product.v2.accessories.ProductAccessories
import app.binding.AccessoriesListBinding as FragmentAccessoriesListBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.extensions.setupEdgeToEdge as applyEdgeToEdge
import ru.ixvaza.app.extensions.snackbar.alertSnackbar
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

/**
 * The BaseFragment hooks onSetupLayout, loadInitialData and initViews split the setup into three
 * parts: building the views, starting the load and subscribing to results.
 */
class AccessoriesListFragment : BaseFragment(R.layout.fragment_accessories_list) {
    private val binding by viewBinding(FragmentAccessoriesListBinding::bind)

    @Inject
    lateinit var productMediumPreviewAdapter: ProductMediumPreviewAdapter

    private val accessoriesViewModel: AccessoriesListViewModel by viewModels()
    /**
     * This view model is scoped to the activity, so favorites, compare and cart state is shared
     * with other screens rather than kept per fragment.
     */
    private val featuredViewModel: FeaturedProductsSharedViewModel by activityViewModelsImpl()
    private val navArgs: AccessoriesListFragmentArgs by navArgs()

    /**
     * Builds one preview per product, in the same order as accessoriesData.data. Each product's
     * article is used to look up its favorite, compare and cart state in the shared view model,
     * and its prices are attached. For example, three accessories give three previews. An empty
     * data list gives an empty list, which clears the adapter.
     */
    private fun mapToPreviews(accessoriesData: ProductAccessories): List<ProductPreviewData> {
        val products = accessoriesData.data.map { product ->
            ProductPreviewData(
                shortProduct = featuredViewModel.attachPricesToShortProduct(product),
                isFavorite = featuredViewModel.isInFavorites(product.article),
                isCompared = featuredViewModel.isInCompare(product.article),
                cartStatus = featuredViewModel.getCartStatus(product.article)
            )
        }
        return products
    }

    /**
     * Sets up the shared adapter's layout flags and click callbacks before attaching it, so every
     * bound card reports its clicks to the two view models.
     */
    private fun initProductRecycler(): RecyclerView {
        with(productMediumPreviewAdapter) {
            nearFullWidth = false
            marginsEnabled = false
            onItemClick = { accessoriesViewModel.openArticle(it.article) }
            // The flag is the card's current state, so the click toggles it. For example, true
            // removes the article from compare and false adds it.
            onCompareClick = { product, isInCompare ->
                if (!isInCompare) featuredViewModel.addToCompare(product.article) else featuredViewModel.removeFromCompare(
                    product.article
                )
            }
            // Every cart click adds the product with this fixed source label. The cartStatus
            // argument is not read here.
            onCartClick = { product, cartStatus ->
                featuredViewModel.addShortProduct(product, "add_from_list_detail_accessory")
            }
            onFavoritesClick = { product, isInFavorites ->
                if (!isInFavorites) featuredViewModel.addToFavorites(product.article) else featuredViewModel.removeFromFavorites(
                    product.article
                )
            }
            onInquirePriceClick = {
                accessoriesViewModel.callPhone(it.phoneHeaderForLink)
            }
            onPersonalPriceClick = {
                accessoriesViewModel.openPriceDetails(it.price)
            }
        }

        // Spacing of margin_16 is applied between items and at the list edges, which is why the
        // adapter's own margins are switched off above.
        return binding.recyclerView.apply {
            adapter = productMediumPreviewAdapter
            addItemSpacingWithEdges(
                spaceRes = R.dimen.margin_16,
            )
        }
    }

    /**
     * The View parameter is only there so this method can be passed as a click-listener reference.
     * Back navigation is left to the view model.
     */
    private fun onBackClicked(view: View) {
        accessoriesViewModel.goBack()
    }

    /**
     * Registers the shown articles with the shared view model under this fragment's hashCode
     * before submitting the list. onDestroy removes the entry under the same key.
     */
    private fun bindPreviews(list: List<ProductPreviewData>) {
        featuredViewModel.trackProducts(this.hashCode(), list.map { it.shortProduct.article })
        productMediumPreviewAdapter.submitList(list)
    }

    /**
     * This must use the same key as bindPreviews, or the tracked entry for this fragment would
     * never be removed.
     */
    override fun onDestroy() {
        featuredViewModel.removeTrackedProduct(this.hashCode())
        super.onDestroy()
    }

    /**
     * The retry handler in onSetupLayout repeats this exact call, so both must pass the same three
     * navigation arguments.
     */
    override fun loadInitialData() {
        accessoriesViewModel.loadAccessories(navArgs.accessories, navArgs.article, navArgs.sectionId)
    }

    override fun initViews() {
        val viewModel = accessoriesViewModel
        bindViewModel(viewModel)

        // Every result is passed to the state flipper first. The branches below then add only a
        // snackbar or the data binding.
        viewModel.accessories.observeLiveData { result ->
            binding.stateFlipper.setStateFromResult(result)
            when (result) {
                is Result.Loading -> {
                }

                is Result.Error -> {
                    errorSnackbar(result.cause.message)
                }

                is Result.Success -> {
                    // A Success with a null value changes neither the title nor the list.
                    result.value?.let { accessoriesData ->
                        binding.toolbar.title = accessoriesData.section.name
                        bindPreviews(mapToPreviews(accessoriesData))
                    }

                }
            }
        }



        // An added cart product leads to opening that product, through the accessories view model.
        featuredViewModel.addedCartProductLive.observeLiveData {
            viewModel.openProduct(it)
        }
        // On error, the adapter falls back to the shared view model's current cart items. On
        // success, it uses the returned items after combineWithBundles.
        featuredViewModel.cartResultLive.observeLiveData { result ->
            when (result) {
                is Result.Error -> {
                    val cause = result.cause
                    featuredViewModel.runIfUnblocked {
                        errorSnackbar(cause.message)
                    }
                    productMediumPreviewAdapter.updateCartStatuses(featuredViewModel.cartItems)
                }

                is Result.Loading -> {}
                is Result.Success -> {
                    productMediumPreviewAdapter.updateCartStatuses(result.value.combineWithBundles())
                }
            }
        }
        featuredViewModel.addedToCartEventLive.observeLiveData {
            accessoriesViewModel.openWebViewLink()
        }

        // On error, the cards are reset to the stored favorite list. On success, they take the
        // returned list.
        featuredViewModel.favoritesResultLive.observeLiveData { result ->
            when (result) {
                is Result.Error -> {
                    val cause = result.cause
                    featuredViewModel.runIfUnblocked {
                        errorSnackbar(cause.message)
                    }
                    productMediumPreviewAdapter.updateFavoritesStatuses(featuredViewModel.favoriteItemsList)
                }

                is Result.Loading -> {}
                is Result.Success -> {
                    productMediumPreviewAdapter.updateFavoritesStatuses(result.value)
                }
            }
        }

        // On error, the cards are reset to the stored compare list, in the same way as favorites.
        featuredViewModel.compareResultLive.observeLiveData { result ->
            when (result) {
                is Result.Error -> {
                    val cause = result.cause
                    featuredViewModel.runIfUnblocked {
                        errorSnackbar(cause.message)
                    }
                    productMediumPreviewAdapter.updateCompareStatuses(featuredViewModel.compareItemsList)
                }

                is Result.Loading -> {}
                is Result.Success -> {
                    productMediumPreviewAdapter.updateCompareStatuses(result.value)
                }
            }
        }

        // The snackbar action opens the secondary link through the accessories view model.
        featuredViewModel.addedFavoriteArticleLive.observeLiveData {
            alertSnackbar(
                message = getString(R.string.favorites_added),
                actionText = getString(R.string.move_action),
                duration = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                )
            ) {
                accessoriesViewModel.openSecondaryLink()
            }
        }

        // Each removal shows a snackbar whose action undoes that removal for the same article.
        featuredViewModel.removedFavoriteArticleLive.observeLiveData { article ->
            alertSnackbar(
                message = getString(R.string.favorites_removed),
                actionText = getString(R.string.favorites_cancel),
                duration = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                )
            ) {
                // Undo re-adds the removed article with flash = false so that restoring it
                // does not raise another "added" snackbar.
                featuredViewModel.addToFavorites(article, flash = false)
            }
        }


        // The snackbar action opens the primary link through the accessories view model.
        featuredViewModel.lastAddedCompareArticleLive.observeLiveData {
            alertSnackbar(
                message = getString(R.string.compare_added),
                actionText = getString(R.string.compare_compare),
                duration = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                )
            ) {
                accessoriesViewModel.openPrimaryLink()
            }
        }

        featuredViewModel.removedCompareArticleLive.observeLiveData { article ->
            alertSnackbar(
                message = getString(R.string.compare_removed),
                actionText = getString(R.string.compare_cancel),
                duration = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                )
            ) {
                // Undo re-adds with flash = false for the same reason as the favorites undo
                // above.
                featuredViewModel.addToCompare(article, flash = false)
            }
        }

        // Only Success changes the UI, by pushing the loaded prices into the adapter. Errors and
        // Loading are ignored here.
        featuredViewModel.priceInfoLive.observeLiveData { result ->
            when (result) {
                is Result.Error -> {
                }

                is Result.Loading -> {}
                is Result.Success -> productMediumPreviewAdapter.updatePrices(result.value)
            }
        }
    }

    override fun onSetupLayout(bundle: Bundle?) {
        binding.root.applyEdgeToEdge()
        // The retry handler reloads with the same navigation arguments as loadInitialData.
        binding.stateFlipper.setRetryMethod {
            accessoriesViewModel.loadAccessories(
                navArgs.accessories,
                navArgs.article,
                navArgs.sectionId
            )
        }
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        // The return value is not used, because setting up the recycler only matters for its side
        // effects on binding.recyclerView.
        initProductRecycler()
    }
}
