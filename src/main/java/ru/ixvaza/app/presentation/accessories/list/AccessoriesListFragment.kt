package ru.ixvaza.app.presentation.accessories.list

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.extensions.addItemSpacingWithEdges
import app.extensions.orDefaultInt
import javax.inject.Inject
import garnorex.AccessoriesListFragmentArgs
import result.Result
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.combineWithBundles
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.app.data.model.productV2.accessories.ProductAccessories
import ru.ixvaza.app.databinding.FragmentAccessoriesListBinding
import ru.ixvaza.app.extensions.applyEdgeToEdge
import ru.ixvaza.app.extensions.snackbar.actionSnackbar
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

class AccessoriesListFragment : BaseFragment(R.layout.fragment_accessories_list) {
    private val binding by viewBinding(FragmentAccessoriesListBinding::bind)

    @Inject
    lateinit var productMediumPreviewAdapter: ProductMediumPreviewAdapter

    private val accessoriesViewModel: AccessoriesListViewModel by viewModels()
    private val featuredViewModel: FeaturedProductsSharedViewModel by activityViewModelsImpl()
    private val navArgs: AccessoriesListFragmentArgs by navArgs()

    /**
     * Favorites, compare and cart state are read from the activity-scoped featuredViewModel at
     * mapping time, so each preview reflects whatever state is shared across screens when the list
     * arrives.
     */
    private fun mapToPreviews(accessoriesData: ProductAccessories): List<ProductPreviewData> {
        val products = accessoriesData.data.map { product ->
            ProductPreviewData(
                shortProduct = featuredViewModel.attachPricesToShortProduct(product),
                isInFavorites = featuredViewModel.isInFavorites(product.article),
                isInComparison = featuredViewModel.isInCompare(product.article),
                cartStatus = featuredViewModel.getCartStatus(product.article)
            )
        }
        return products
    }

    private fun initProductRecycler(): RecyclerView {
        with(productMediumPreviewAdapter) {
            // Both options are set before the adapter is attached in the step below.
            setNearFullWidth(false)
            setMarginsEnabled(false)
            setOnItemClick { accessoriesViewModel.openArticle(it.article) }
            // The boolean is the item's current state, so true means the product is already in
            // comparison and the click removes it.
            setOnCompareClick { product, isInCompare ->
                if (!isInCompare) featuredViewModel.addToCompare(product.article) else featuredViewModel.removeFromCompare(
                    product.article
                )
            }
            // Adds unconditionally; cartStatus is not consulted here, and the tag string
            // identifies this screen as the source of the add.
            setOnAddToCartClick { product, cartStatus ->
                featuredViewModel.addToCart(product, "add_from_list_detail_accessory")
            }
            // Same toggle rule as compare: true means the item is already a favorite, so the click
            // removes it.
            setOnFavoritesClick { product, isInFavorites ->
                if (!isInFavorites) featuredViewModel.addToFavorites(product.article) else featuredViewModel.removeFromFavorites(
                    product.article
                )
            }
            setOnInquirePriceClick {
                accessoriesViewModel.callPhone(it.phoneHeaderForLink)
            }
            setOnPersonalPriceClick {
                accessoriesViewModel.openPriceDetails(it.price)
            }
        }

        return binding.recyclerView.apply {
            adapter = productMediumPreviewAdapter
            addItemSpacingWithEdges(
                spacingRes = R.dimen.margin_16,
            )
        }
    }

    private fun onBackClicked(view: View) {
        accessoriesViewModel.goBack()
    }

    private fun bindPreviews(list: List<ProductPreviewData>) {
        // Tracking is keyed by this fragment's hashCode, so the same key must be passed to
        // removeTrackedProduct in onDestroy; each new list replaces the article set registered
        // under that key.
        featuredViewModel.trackProducts(this.hashCode(), list.map { it.shortProduct.article })
        productMediumPreviewAdapter.updatePreviews(list)
    }

    override fun onDestroy() {
        // Runs in onDestroy, not onDestroyView, so the tracked articles stay registered while the
        // view is torn down and rebuilt during back-stack navigation.
        featuredViewModel.removeTrackedProduct(this.hashCode())
        super.onDestroy()
    }

    override fun loadInitialData() {
        accessoriesViewModel.loadAccessories(navArgs.accessories, navArgs.article, navArgs.sectionId)
    }

    override fun initViews() {
        val viewModel = accessoriesViewModel
        viewModel.bindNavigation()

        viewModel.accessories.observe { result ->
            binding.stateFlipper.setStateFromResult(result)
            when (result) {
                Result.Loading -> {
                }

                is Result.Error -> {
                    errorSnackbar(result.cause.message)
                }

                is Result.Success -> {
                    // A successful result may carry a null value; in that case the toolbar and
                    // list keep their previous content.
                    result.value?.let { accessoriesData ->
                        binding.toolbar.title = accessoriesData.section.name
                        bindPreviews(mapToPreviews(accessoriesData))
                    }

                }
            }
        }



        featuredViewModel.addedCartProductLive.observe {
            viewModel.openProduct(it)
        }
        featuredViewModel.cartResultLive.observe { result ->
            when (result) {
                is Result.Error -> {
                    val cause = result.cause
                    // The error snackbar is shown only when runIfUnblocked allows it, while the
                    // status rollback below still always runs.
                    featuredViewModel.runIfUnblocked {
                        errorSnackbar(cause.message)
                    }
                    // On failure the adapter is reset from the shared view model's cart items, so
                    // a button that was toggled optimistically returns to the state the view model
                    // holds.
                    productMediumPreviewAdapter.updateCartStatuses(featuredViewModel.getCartItems())
                }

                Result.Loading -> {}
                is Result.Success -> {
                    // Bundled items are merged into the cart result before statuses are applied,
                    // so products inside bundles show their cart status too.
                    productMediumPreviewAdapter.updateCartStatuses(result.value.combineWithBundles())
                }
            }
        }
        featuredViewModel.addedToCartEventLive.observe {
            accessoriesViewModel.openWebViewLink()
        }

        featuredViewModel.favoritesResultLive.observe { result ->
            when (result) {
                is Result.Error -> {
                    val cause = result.cause
                    featuredViewModel.runIfUnblocked {
                        errorSnackbar(cause.message)
                    }
                    productMediumPreviewAdapter.updateFavoritesStatuses(featuredViewModel.getFavoriteItems())
                }

                Result.Loading -> {}
                is Result.Success -> {
                    productMediumPreviewAdapter.updateFavoritesStatuses(result.value)
                }
            }
        }

        featuredViewModel.compareResultLive.observe { result ->
            when (result) {
                is Result.Error -> {
                    val cause = result.cause
                    featuredViewModel.runIfUnblocked {
                        errorSnackbar(cause.message)
                    }
                    productMediumPreviewAdapter.updateCompareStatuses(featuredViewModel.getCompareItems())
                }

                Result.Loading -> {}
                is Result.Success -> {
                    productMediumPreviewAdapter.updateCompareStatuses(result.value)
                }
            }
        }

        featuredViewModel.addedFavoriteArticleLive.observe {
            actionSnackbar(
                message = getString(R.string.favorites_added),
                text = getString(R.string.move_action),
                height = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                )
            ) {
                accessoriesViewModel.openSecondaryLink()
            }
        }

        featuredViewModel.removedFavoriteArticleLive.observe { article ->
            actionSnackbar(
                message = getString(R.string.favorites_removed),
                text = getString(R.string.favorites_cancel),
                height = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                )
            ) {
                // Undo re-adds the removed article with showSnackbar = false so that restoring it
                // does not raise another "added" snackbar.
                featuredViewModel.addToFavorites(article, showSnackbar = false)
            }
        }


        featuredViewModel.lastAddedCompareArticleLive.observe {
            actionSnackbar(
                message = getString(R.string.compare_added),
                text = getString(R.string.compare_compare),
                height = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                )
            ) {
                accessoriesViewModel.openPrimaryLink()
            }
        }

        featuredViewModel.removedCompareArticleLive.observe { article ->
            actionSnackbar(
                message = getString(R.string.compare_removed),
                text = getString(R.string.compare_cancel),
                height = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                )
            ) {
                // Undo re-adds with showSnackbar = false for the same reason as the favorites undo
                // above.
                featuredViewModel.addToCompare(article, showSnackbar = false)
            }
        }

        featuredViewModel.priceInfoLive.observe { result ->
            when (result) {
                is Result.Error -> {
                }

                Result.Loading -> {}
                is Result.Success -> productMediumPreviewAdapter.updatePrices(result.value)
            }
        }
    }

    override fun performAdditionalSetup(savedInstanceState: Bundle?) {
        binding.root.applyEdgeToEdge()
        // Retry repeats the initial load with the same navigation arguments.
        binding.stateFlipper.setRetryMethod {
            accessoriesViewModel.loadAccessories(
                navArgs.accessories,
                navArgs.article,
                navArgs.sectionId
            )
        }
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        initProductRecycler()
    }
}
