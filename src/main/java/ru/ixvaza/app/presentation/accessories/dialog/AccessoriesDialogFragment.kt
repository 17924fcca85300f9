/*
 * Shows a product's accessories in a bottom sheet and lets the user open, buy, favorite or compare
 * each one. The fragment's own view model supplies the list and handles navigation. The
 * activity-scoped shared view model holds cart, favorites, compare and price state. Each accessory
 * is turned into a preview row from that shared state, and the shown articles are registered for
 * price tracking under this fragment's hashCode. Shared live results are then mirrored back into
 * the adapter, and tracking is released in onDestroy.
 */
package ru.ixvaza.app.presentation.accessories.dialog

import accessories.AccessoriesDialogFragmentArgs
import accessories.AccessoriesViewModel
import analytics.events.ListViewEvent
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.extensions.addItemSpacingWithEdges
import app.extensions.createExpanded
import app.extensions.getTopInset
import app.navigation3.AppsFlyerManager
import app.core.result.Result2
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.combineWithBundles
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.app.databinding.DialogAccessoriesBinding
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.extensions.snackbar.successSnackbarInDialog
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

class AccessoriesDialogFragment : BaseBottomSheetDialogFragment(R.layout.dialog_accessories) {
    companion object {
        /**
         * Caps the rows given to the adapter and also gates the "all" link. For example, 10
         * accessories show 8 rows plus the link, while exactly 8 show no link.
         */
        private const val maxVisibleAccessories = 8
    }

    override val viewModel: AccessoriesViewModel by viewModels()
    private val binding by viewBinding(DialogAccessoriesBinding::bind)
    private val navArgs: AccessoriesDialogFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so its cart, favorites and compare state is not tied to this
     * dialog's lifetime.
     */
    private val sharedViewModel: FeaturedProductsSharedViewModel by activityViewModelsImpl()

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    @Inject
    lateinit var accessoriesAdapter: ProductSmallPreviewAdapter

    override fun onDestroy() {
        // Uses the same hashCode key passed to trackProducts, so only this fragment's tracked
        // articles are released. Because this runs in onDestroy, tracking survives a view
        // recreation.
        sharedViewModel.removeTrackedProduct(hashCode())
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Only the cart observers are removed here. The favorites, compare, price and snackbar
        // observers rely on their lifecycle owner alone.
        sharedViewModel.addedToCartEventLive.removeObservers(viewLifecycleOwner)
        sharedViewModel.cartResultLive.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).createExpanded(true)
    }

    override fun onSheetCreated() {
        // The products live data filled from these navigation arguments drives the products
        // observer in onBindViewModel.
        viewModel.showAccessories(navArgs.accessories)
    }

    /**
     * Picks the target of the "all" link. It opens a product list filtered by one section id when
     * every accessory has the first one's section id, and otherwise opens the category of the main
     * article.
     */
    private fun onAddAllClicked(view: View) {
        val products = viewModel.products.value

        // All accessories share the section of the first one
        val isSingleCategory = products?.none { product ->
            product.section?.id != products.firstOrNull()?.section?.id
        } == true

        // Example: sections A, A, B give one mismatch, so openCategory runs. An empty list makes
        // none() true, while a null list gives null == true, which is false.
        if (isSingleCategory) {
            // When the first section or its id is null, an empty string is passed as the category
            // id.
            val categoryId = products?.firstOrNull()?.section?.id.orEmpty()

            viewModel.openProductList(navArgs.article, categoryId)
        } else {
            viewModel.openCategory(navArgs.article, navArgs.nameFull)
        }
    }

    override fun onBindViewModel() {
        val vm = sharedViewModel

        viewModel.products.observeLiveData { accessories ->
            binding.layoutAccessoriesAll.isVisible = accessories.size > maxVisibleAccessories
            // Exactly one accessory picks the singular title; zero or several pick the plural.
            binding.accessoriesTitle.text = getString(
                if (accessories.size == 1) R.string.accessory else R.string.accessories
            )
            // Every accessory is mapped with its price, favorite, compare and cart state first,
            // then only the first eight are kept.
            val products = accessories.map { product ->
                ProductPreviewData(
                    shortProduct = sharedViewModel.attachPricesToShortProduct(product),
                    isFavorite = sharedViewModel.isInFavorites(product.article),
                    isCompared = sharedViewModel.isInCompare(product.article),
                    cartStatus = sharedViewModel.getCartStatus(product.article)
                )
            }.take(maxVisibleAccessories)
            // Tracking is keyed by this fragment's hashCode. The price refresh that follows
            // reports back through priceInfoLive, which feeds updatePrices below.
            sharedViewModel.trackProducts(
                hashCode(),
                products.map { it.shortProduct.article }
            )
            sharedViewModel.updatePricesForTrackedProducts()
            accessoriesAdapter.updateItems(products)
        }

        // Loading states are ignored. On error, the rows are reset to the shared cart items and
        // the error message is shown, offset by the dialog's top inset (0 when insets are null).
        // On success, the statuses come from the result data combined with bundles.
        vm.cartResultLive.observeLiveData { result ->
            if (!result.isLoading()) {
                if (result.isError()) {
                    val error = (result as? Result2.Error)?.cause
                    accessoriesAdapter.updateCartStatuses(vm.cartItems)
                    vm.runIfUnblocked {
                        showSnackbar(error?.message.orEmpty(), dialogInsetsManager.insets?.getTopInset() ?: 0)
                    }
                } else if (result.isSuccess()) {
                    val data = result.getOrNull()
                    // A success with null data clears every row's cart status to an empty list.
                    accessoriesAdapter.updateCartStatuses(
                        cartItems = data?.combineWithBundles().orEmpty()
                    )
                }
            }
        }

        // On error, rows fall back to the shared favorites list. The second isSuccess check
        // applies the result data, or an empty list, whatever the loading state.
        vm.favoritesResultLive.observeLiveData { result ->
            if (!result.isLoading()) {
                if (result.isError()) {
                    (result as? Result2.Error)?.cause
                    accessoriesAdapter.updateFavoriteStatuses(sharedViewModel.favoriteItemsList)
                } else if (result.isSuccess()) {

                }
            }
            if (result.isSuccess()) {
                accessoriesAdapter.updateFavoriteStatuses(result.getOrNull().orEmpty())
            }
        }

        // Same pattern as favorites: on error the shared compare list is restored, and on success
        // the returned list, or an empty one, is applied.
        vm.compareResultLive.observeLiveData { result ->
            if (!result.isLoading()) {
                if (result.isError()) {
                    (result as? Result2.Error)?.cause
                    accessoriesAdapter.updateCompareStatuses(vm.compareItemsList)
                } else if (result.isSuccess()) {

                }
            }
            if (result.isSuccess()) {
                accessoriesAdapter.updateCompareStatuses(result.getOrNull().orEmpty())
            }
        }

        // Only successful price results reach the adapter; failures leave the current prices in
        // place.
        vm.priceInfoLive.observeLiveData { result ->
            result.onSuccess {
                accessoriesAdapter.updatePrices(it)
            }
        }

        // The snackbar action opens a web page through this fragment's view model.
        vm.addedFavoriteArticleLive.observeLiveData {
            successSnackbarInDialog(
                message = getString(R.string.favorites_added),
                                actionText = getString(R.string.move_action),
            ) {
                viewModel.openWebPage()
            }
        }

        // The undo action calls addToFavorites with the removed article and false as the second
        // argument.
        vm.removedFavoriteArticleLive.observeLiveData { article ->
            successSnackbarInDialog(
                message = getString(R.string.favorites_removed),
                                actionText = getString(R.string.favorites_cancel),
            ) {
                vm.addToFavorites(article, false)
            }
        }

        // The action opens a deep link through this fragment's view model.
        vm.lastAddedCompareArticleLive.observeLiveData {
            successSnackbarInDialog(
                message = getString(R.string.compare_added),
                                actionText = getString(R.string.compare_compare)
            ) {
                viewModel.openDeepLink()
            }
        }

        // The undo action calls addToCompare with the removed article and false as the second
        // argument.
        vm.removedCompareArticleLive.observeLiveData { article ->
            successSnackbarInDialog(
                message = getString(R.string.compare_removed),
                                actionText = getString(R.string.compare_cancel),
            ) {
                vm.addToCompare(article, false)
            }
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        with(binding) {
            // Dividers are shown before the first row and after the last one.
            recyclerViewAccessories.addItemSpacingWithEdges(
                showFirstHorizontalDivider = true,
                showLastHorizontalDivider = true
            )
            recyclerViewAccessories.adapter = accessoriesAdapter
        }

        with(accessoriesAdapter) {
            // Logs a list-view event with the article before opening that product's card.
            setOnItemClick { product ->
                appsFlyerManager.logModelEvent(
                    ListViewEvent("list_precheckout_fits", product.article)
                )
                viewModel.openProductCard(product.article)
            }

            setOnCartClick { product, _ ->
                // Если произошло нажатие на VIP-сервис,
                // то передаём артикул основного товара как serviceArticle
                if (product.isVipService) {
                    sharedViewModel.addShortProduct(
                        product,
                        "add_from_list_precheckout_fits",
                        atomId = navArgs.article
                    )
                } else {
                    sharedViewModel.addShortProduct(
                        product,
                        "add_from_list_precheckout_fits"
                    )
                }

                // Runs after both branches, so the sheet closes after every cart tap.
                dismiss()
            }

            setOnFavoritesClick { product, isFavorite ->
                when (isFavorite) {
                    false -> sharedViewModel.addToFavorites(product.article)
                    true -> sharedViewModel.removeFromFavorites(product.article)
                }
            }

            setOnCompareClick { product, isCompare ->
                when (isCompare) {
                    false -> sharedViewModel.addToCompare(product.article)
                    true -> sharedViewModel.removeFromCompare(product.article)
                }
            }

            setOnPersonalPriceClick { product ->
                viewModel.openPriceDetails(product.price)
            }
        }

        // Passes the method reference, so the clicked view reaches onAddAllClicked, which does not
        // use it.
        binding.layoutAccessoriesAll.setOnClickListener(::onAddAllClicked)
    }
}
