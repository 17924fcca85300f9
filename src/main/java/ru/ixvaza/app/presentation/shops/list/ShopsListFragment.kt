/*
 * Shows the shops where a product is available as one searchable list, with a row of status
 * filters above it, and sends cart taps to a view model shared across the activity. The factory
 * packs the availability, product, price flag and logistics item into the arguments. Lazy
 * properties read them back, and loadInitialData hands the shop items to ShopsListViewModel once.
 * From there a loop runs: each shops emission rebuilds the filters, and each filter change
 * re-applies the current query. Search results go to groupShopsByStatus, and filteredShops fills
 * the list. Cart observers are attached in onResume and removed in onPause.
 */
package ru.ixvaza.app.presentation.shops.list

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.ConcatAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import app.shops.copyAddressToClipboard
import app.extensions.addItemSpacingWithEdges
import app.extensions.addOnScrollDraggingListener
import app.extensions.hideKeyboard
import app.extensions.orDefaultBoolean
import app.extensions.orDefaultInt
import javax.inject.Inject
import app.core.result.Result2
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailability
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import app.binding.ShopListBinding as FragmentShopsListBinding
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl as activityViewModels
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.shops.list.adapters.filterwrapper.FilterWrapperAdapter
import ru.ixvaza.app.presentation.shops.list.adapters.shop.ShopListAdapter

class ShopsListFragment : BaseFragment(R.layout.fragment_shops_list) {

    companion object Factory {

        private const val ARG_SHOPS = "ARG_SHOPS"
        private const val ARG_SHORT_PRODUCT = "ARG_SHORT_PRODUCT"
        private const val ARG_IS_MARKETING_PRICE = "ARG_IS_MARKETING_PRICE"
        private const val ARG_LOGISTICS_ITEM = "ARG_LOGISTICS_ITEM"

        /**
         * Each value is stored under the same key its lazy property reads below, so renaming a key
         * means changing both places.
         */
        fun newInstance(
            productAvailability: ProductAvailability,
            shortProduct: ShortProduct,
            isMarketingPrice: Boolean,
            productLogisticsItem: ProductLogisticsItem,
        ): ShopsListFragment {
            return ShopsListFragment().apply {
                arguments = bundleOf(
                    ARG_SHOPS to productAvailability,
                    ARG_SHORT_PRODUCT to shortProduct,
                    ARG_IS_MARKETING_PRICE to isMarketingPrice,
                    ARG_LOGISTICS_ITEM to productLogisticsItem,
                )
            }
        }
    }

    private val binding: FragmentShopsListBinding by viewBinding(FragmentShopsListBinding::bind)

    private val viewModel: ShopsListViewModel by viewModels()
    private val featuredProductsSharedViewModel: FeaturedProductsSharedViewModel by activityViewModels()

    /**
     * These are resolved on first access, which happens after newInstance has set the arguments;
     * each one is null when the arguments bundle is null.
     */
    private val availabilityArg: ProductAvailability? by lazy {
        arguments?.getParcelable<ProductAvailability>(ARG_SHOPS)
    }
    /**
     * Bundle.getBoolean returns false for a missing key, so this is null only when the arguments
     * bundle itself is null.
     */
    private val isMarketingPriceArg: Boolean? by lazy {
        arguments?.getBoolean(ARG_IS_MARKETING_PRICE)
    }
    private val logisticsItemArg: ProductLogisticsItem? by lazy {
        arguments?.getParcelable<ProductLogisticsItem>(ARG_LOGISTICS_ITEM)
    }
    private val shortProductArg: ShortProduct? by lazy {
        arguments?.getParcelable<ShortProduct>(ARG_SHORT_PRODUCT)
    }

    @Inject
    lateinit var shopListAdapter: ShopListAdapter

    @Inject
    lateinit var shopsFilterWrapperAdapter: FilterWrapperAdapter

    override fun loadInitialData() {
        // When the availability argument or its list is null, no shop items are set and the view
        // model keeps its initial state.
        availabilityArg?.list?.let { viewModel.setShopItems(it) }
    }

    override fun onBindViewModel() {
        observeNavigationCommands(viewModel)
        observeLiveData(viewModel.shops) { rebuildFilters(it) }
        observeLiveData(viewModel.filteredShops) {
            // An empty or null result switches the flipper to child 1; any non-empty list shows
            // child 0.
            binding.viewFlipper.displayedChild = if (it.isNullOrEmpty()) 1 else 0
            shopListAdapter.submitList(it)
        }
        observeLiveData(viewModel.searchResults) { viewModel.groupShopsByStatus(it) }
        // Re-running the search with the text already typed keeps the list in step with both the
        // new filter and the query.
        observeLiveData(viewModel.filter) {
            viewModel.applySearchQuery(query = binding.searchViewShops.query)
        }
    }

    override fun onSetupLayout(bundle: Bundle?) {
        binding.searchViewShops.onTextChanged = viewModel::setSearchQuery

        // This is true when at least one shop has a pickup point with a non-empty metro list; a
        // null pickup point or metro list counts as size 0. For example, three shops where only
        // one lists two stations gives true, so the metro hint and empty text are used.
        val hasMetro = availabilityArg?.list?.any { (it.pickupPoint?.metro?.size ?: 0) > 0 } == true
        if (hasMetro) {
            binding.searchViewShops.hint = getString(R.string.shops_search_hint)
            binding.emptyView.emptyText.text = getString(R.string.shops_search_nothing_body)
        } else {
            binding.searchViewShops.hint = getString(R.string.shops_search_hint_no_subway)
            binding.emptyView.emptyText.text = getString(R.string.shops_search_nothing_no_subway)
        }

        initFilterRecycler()
        initShopRecycler()

        shopListAdapter.logistics = logisticsItemArg
        // A missing product argument falls back to an empty article string.
        shopListAdapter.cartStatus =
            featuredProductsSharedViewModel.getCartStatus(shortProductArg?.article ?: "")

        // When the list takes focus, the search field gives up focus and hides the keyboard.
        binding.recyclerView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                clearSearchFocus()
            }
        }
    }

    /**
     * This pairs with onResume, which observes the same three LiveData each time the fragment
     * resumes; observers owned by viewLifecycleOwner are removed here.
     */
    override fun onPause() {
        clearSearchFocus()
        super.onPause()
        featuredProductsSharedViewModel.addedToCartEventLive.removeObservers(viewLifecycleOwner)
        featuredProductsSharedViewModel.addedCartProductLive.removeObservers(viewLifecycleOwner)
        featuredProductsSharedViewModel.cartResultLive.removeObservers(viewLifecycleOwner)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        observeLiveData(featuredProductsSharedViewModel.cartResultLive) {
            when (it) {
                is Result2.Loading -> Unit
                is Result2.Error -> {
                    val apiError = it.cause
                    // Redrawing every row after a failed cart call lets the cart buttons show the
                    // current status again; the snackbar is shown only through runIfUnblocked.
                    shopListAdapter.notifyDataSetChanged()
                    featuredProductsSharedViewModel.runIfUnblocked {
                        errorSnackbar(apiError.message)
                    }
                }
                is Result2.Success -> Unit
            }
        }
        // Both a product added to the cart and an added-to-cart event lead to openDeepLink.
        observeLiveData(featuredProductsSharedViewModel.addedCartProductLive) {
            viewModel.openDeepLink()
        }
        observeLiveData(featuredProductsSharedViewModel.addedToCartEventLive) {
            viewModel.openDeepLink()
        }
    }

    private fun clearSearchFocus() {
        Extensions.hideKeyboard(binding.searchViewShops)
        binding.searchViewShops.resetFocus()
    }

    private fun initFilterRecycler(): FilterWrapperAdapter {
        return with(binding) {
            shopsFilterWrapperAdapter
                .apply {
                    // Only one filter is active at a time: a selected chip replaces the filter,
                    // and a deselected one clears it with null.
                    onClickListener = { filter ->
                        if (filter.selected) {
                            viewModel.setFilter(filter)
                        } else {
                            viewModel.setFilter(null)
                        }
                    }
                }
        }
    }

    private fun initShopRecycler(): ShopListAdapter {
        return with(binding) {
            with(recyclerView) {
                // The filter row comes before the shops inside one adapter, so it scrolls with the
                // list and gets the same edge spacing.
                adapter = ConcatAdapter(shopsFilterWrapperAdapter, shopListAdapter)
                addItemSpacingWithEdges(R.dimen.margin_16)
                // Dragging the list hides the keyboard and clears focus from the search field.
                addOnScrollDraggingListener {
                    hideKeyboard()
                    searchViewShops.resetFocus()
                }
            }

            shopListAdapter.apply {
                onCartClick = {
                    // Nothing is added when the product argument is missing.
                    shortProductArg?.let { product ->
                        featuredProductsSharedViewModel.addShortProduct(product, "add_from_map_list")
                    }
                }
                // Tapping a shop row does nothing.
                onItemClick = { }
                onCopyAddressClick = { address -> copyAddressToClipboard(address) }
            }
        }
    }

    /**
     * Only SHOP_FRONT and TRANSFER_FROM_STORE get a chip, and any other status is dropped. The
     * chips are sent as a single inner list. For example, SHOP_FRONT with 3 shops and
     * TRANSFER_FROM_STORE with an empty set yields just one chip, because createFilterWrapper
     * returns null for the empty group.
     */
    private fun rebuildFilters(
        filters: Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>
    ) = with(binding) {
        shopsFilterWrapperAdapter.submitList(listOf(
            filters.keys
                .map { option ->
                    when (option) {
                        ProductAvailabilityStatusCode.SHOP_FRONT -> {
                            createFilterWrapper(filters, R.string.shops_filter_buy_shop, option)
                        }
                        ProductAvailabilityStatusCode.TRANSFER_FROM_STORE -> {
                            createFilterWrapper(filters, R.string.shops_filter_buy_order_first, option)
                        }
                        else -> null
                    }
                }
                .filterNotNull()
                .toMutableList()
        ))
    }

    /**
     * A chip is shown as selected only when the current filter has the same option and its
     * selected flag is true. The count is the size of that status's set, and takeIf returns null
     * when that size is below 1.
     */
    private fun createFilterWrapper(
        filters: Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>,
        @StringRes title: Int,
        option: ProductAvailabilityStatusCode
    ): ProductAvailabilityFilterWrapper? =
        ProductAvailabilityFilterWrapper(
            option = option,
            count = filters[option]?.size.orDefaultInt(),
            text = getString(title),
            selected = (option == viewModel.filter.value?.option) && viewModel.filter.value?.selected == true
        )
            .takeIf { filters[option]?.size.orDefaultInt() >= 1 }
}
