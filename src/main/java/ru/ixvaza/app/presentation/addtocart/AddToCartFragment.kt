package ru.ixvaza.app.presentation.addtocart

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.navigation3.AppsFlyerManager
import by.kirich1409.viewbindingdelegate.viewBinding
import analytics.events.ListViewEvent
import app.extensions.addItemSpacingWithEdges
import extensions.expandOnShow
import app.extensions.getTopInset
import javax.inject.Inject
import app.di.cart.AddToCartFragmentArgs
import app.core.result.Result2
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.combineWithBundles
import ru.ixvaza.app.data.model.chip.ChipModel
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.app.databinding.FragmentAddToCartBinding
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.extensions.snackbar.errorSnackbarInDialog
import ru.ixvaza.app.extensions.snackbar.successSnackbarInDialog
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

class AddToCartFragment : BaseBottomSheetDialogFragment(R.layout.fragment_add_to_cart) {

    override val viewModel: AddToCartViewModel by viewModels()

    private val featuredProductsSharedViewModel: FeaturedProductsSharedViewModel by activityViewModelsImpl()

    @Inject
    lateinit var compatibleProductsAdapter: ProductSmallPreviewAdapter

    private val navArgs by navArgs<AddToCartFragmentArgs>()

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    private val binding: FragmentAddToCartBinding by viewBinding(FragmentAddToCartBinding::bind)

    /**
     * Animates the scroll view's fixed layout height over 400 ms, then releases it to
     * WRAP_CONTENT; it relies on the binding still being valid while the animator runs.
     */
    private fun startHeightAnimation(startHeight: Float, endHeight: Float) {
        ValueAnimator.ofFloat(startHeight, endHeight).apply {
            duration = 400
            addUpdateListener {
                val lp = binding.scrollView.layoutParams
                // The animator yields floats; the layout height is in whole pixels, so the value
                // is truncated, for example 612.7 becomes 612.
                lp.height = (it.animatedValue as Float).toInt()
                binding.scrollView.layoutParams = lp
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // After the animation the height goes back to WRAP_CONTENT so later content
                // changes can resize it, while minimumHeight keeps it from shrinking below the
                // animated end size.
                override fun onAnimationEnd(animation: Animator) {
                    val lp = binding.scrollView.layoutParams
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.scrollView.layoutParams = lp
                    binding.scrollView.minimumHeight = binding.scrollView.height
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    private fun setupCompatibleProducts() {
        binding.recyclerViewCompatible.apply {
            addItemSpacingWithEdges(
                considerEdgeSpace = true,
                considerHeader = true
            )
            adapter = compatibleProductsAdapter
        }
        compatibleProductsAdapter.itemOnClickListener = {
            appsFlyerManager.logEvent(ListViewEvent(key = "list_precheckout_fits", articles = it.article))
            viewModel.openArticle(it.article)
        }
        compatibleProductsAdapter.cartButtonClickListener = { product, _ ->
            if (product.isVipService) {
                featuredProductsSharedViewModel.addToCart(
                    product = product,
                    source = "add_from_list_precheckout_fits",
                    servicesToProduct = navArgs.shortProduct.id
                )
            } else {
                featuredProductsSharedViewModel.addToCart(
                    product = product,
                    source = "add_from_list_precheckout_fits"
                )
            }
        }
        compatibleProductsAdapter.favoriteButtonClickedListener = { product, isFavorite ->
            if (!isFavorite) {
                featuredProductsSharedViewModel.addToFavorites(
                    article = product.article
                )
            } else {
                featuredProductsSharedViewModel.removeFromFavorites(
                    article = product.article
                )
            }
        }
        compatibleProductsAdapter.compareButtonClickedListener = { product, isInCompare ->
            if (!isInCompare) {
                featuredProductsSharedViewModel.addToCompare(product.article)
            } else {
                featuredProductsSharedViewModel.removeFromCompare(
                    article = product.article
                )
            }
        }
        compatibleProductsAdapter.inquirePriceClickListener = {
            viewModel.callPhone(it.phoneHeaderForLink)
        }
        compatibleProductsAdapter.personalPriceClickListener = {
            viewModel.openPriceDetails(it.price)
        }
    }

    override fun onStart() {
        // Set before super.onStart and cleared again in onBindViewModel, so it is true only in the
        // window before this fragment's observers are attached.
        featuredProductsSharedViewModel.setPendingAutoAdd(true)
        // Drops any earlier article tracking registered under this fragment's hashCode, so a
        // restart does not keep a stale set until new upsales arrive.
        featuredProductsSharedViewModel.removeTrackedProduct(hashCode())
        super.onStart()
    }

    override fun onStop() {
        // These two streams are detached on stop so a cart result or cart event delivered while
        // stopped cannot open the primary link or show a snackbar from a hidden dialog.
        featuredProductsSharedViewModel.addedToCartEventLive.removeObservers(viewLifecycleOwner)
        featuredProductsSharedViewModel.cartResultLive.removeObservers(viewLifecycleOwner)
        super.onStop()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The bottom sheet opens fully expanded rather than at its peek height.
        return super.onCreateDialog(savedInstanceState).expandOnShow(true)
    }

    override fun onFirstLoad() {
        // Compatible products are requested once, by the article of the product passed in the
        // navigation arguments.
        viewModel.loadCompatibleProducts(navArgs.shortProduct.article)
    }

    override fun onBindViewModel() {
        observe(viewModel.upsales) { result ->
            when (result) {
                Result2.Loading -> Unit
                is Result2.Error -> Unit
                is Result2.Success -> {
                    val list = result.value
                    // Every category's items are merged into one list; the chips, not the adapter,
                    // carry the category split.
                    val items = list.flatMap { it.items }
                    val chips = list.map { ChipModel(it.name, it.id) }
                    binding.compatibleChipGroup.setChips(chips)
                    // The chip whose id equals viewModel.currentArticle is checked; if none
                    // matches, null is passed as its title.
                    binding.compatibleChipGroup.checkChipByText(chips.find { it.value == viewModel.currentArticle }?.title?.toString())

                    val products = items
                        .map {
                            ProductPreviewData(
                                shortProduct = featuredProductsSharedViewModel.attachPricesToShortProduct(it),
                                isFavorite = featuredProductsSharedViewModel.isInFavorites(it.article),
                                isInCompare = featuredProductsSharedViewModel.isInCompare(it.article),
                                cartItem = featuredProductsSharedViewModel.getCartStatus(it.article)
                            )
                        }

                    val articlesToTrack = products.map { it.shortProduct.article }
                    // Tracking uses the full list, while the adapter below gets duplicates removed
                    // by article, so the same article from two categories shows once.
                    featuredProductsSharedViewModel.trackProducts(hashCode(), articlesToTrack)

                    compatibleProductsAdapter.updateItems(products.distinctBy { it.shortProduct.article })

                    binding.recyclerViewCompatible.scheduleLayoutAnimation()
                    // After new data the list returns to the top, so the previous category's
                    // scroll position is not kept.
                    binding.recyclerViewCompatible.scrollToPosition(0)

                    if (list.isNotEmpty()) {
                        // The expand animation runs only on the first non-empty result; later
                        // results with the block already visible just replace the items.
                        if (binding.linearLayoutCompatible.visibility == View.GONE) {
                            // A single category needs no chip row
                            if (list.size == 1) {
                                // The chip row is hidden only on that first reveal; it is not
                                // shown again if a later result has more categories.
                                binding.horizontalScrollViewCompatible.visibility = View.GONE
                            }
                            binding.linearLayoutCompatible.visibility = View.VISIBLE
                            // Posted so the block just made VISIBLE has been measured; read
                            // synchronously, linearLayoutCompatible.measuredHeight could still be
                            // zero and the animation would have no range.
                            binding.linearLayoutCompatible.post {
                                val startValue = binding.scrollView.measuredHeight.toFloat()
                                // The target is the current scroll height plus the block height,
                                // for example 600 px plus 320 px animates from 600 to 920 px.
                                val endValue = startValue + binding.linearLayoutCompatible.measuredHeight
                                startHeightAnimation(startValue, endValue)
                            }
                        }
                    } else {
                        // An empty result hides the whole compatible block without any animation.
                        binding.linearLayoutCompatible.visibility = View.GONE
                    }
                }
            }
        }

        // Check prices, favorites and compare statuses
        featuredProductsSharedViewModel.setPendingAutoAdd(false)

        observe(featuredProductsSharedViewModel.priceInfoLive) { result ->
            when (result) {
                Result2.Loading -> Unit
                is Result2.Error -> Unit
                is Result2.Success -> {
                    compatibleProductsAdapter.updatePrices(result.value)
                }
            }
        }

        observe(featuredProductsSharedViewModel.cartResultLive) { result ->
            when (result) {
                Result2.Loading -> Unit
                is Result2.Error -> {
                    // On a cart error the adapter is reset from the shared view model's cart
                    // items, undoing any optimistic button state.
                    compatibleProductsAdapter.updateCartStatuses(featuredProductsSharedViewModel.cartItems)
                    // The error snackbar is offset by the top window inset, or 0 when insets are
                    // not available, so it clears the status bar inside the dialog.
                    featuredProductsSharedViewModel.runIfUnblocked {
                        val topInset = insetsProvider().windowInsets?.getTopInset() ?: 0
                        errorSnackbarInDialog(result.cause.message, anchorTopMargin = topInset)
                    }
                }
                is Result2.Success -> compatibleProductsAdapter.updateCartStatuses(
                    result.value.combineWithBundles()
                )
            }
        }

        observe(featuredProductsSharedViewModel.favoritesResultLive) { result ->
            when (result) {
                Result2.Loading -> Unit
                is Result2.Error -> {
                    featuredProductsSharedViewModel.runIfUnblocked {
                        val topInset = insetsProvider().windowInsets?.getTopInset() ?: 0
                        errorSnackbarInDialog(result.cause.message, anchorTopMargin = topInset)
                    }
                    // Favorite statuses are restored from the shared list after the error message,
                    // so the heart icons match the stored state.
                    compatibleProductsAdapter.updateFavoriteStatuses(featuredProductsSharedViewModel.favoriteItemsList)
                }
                is Result2.Success -> compatibleProductsAdapter.updateFavoriteStatuses(result.value)
            }
        }

        observe(featuredProductsSharedViewModel.compareResultLive) { result ->
            when (result) {
                Result2.Loading -> Unit
                is Result2.Error -> {
                    featuredProductsSharedViewModel.runIfUnblocked {
                        val topInset = insetsProvider().windowInsets?.getTopInset() ?: 0
                        errorSnackbarInDialog(result.cause.message, anchorTopMargin = topInset)
                    }
                    compatibleProductsAdapter.updateCompareStatuses(featuredProductsSharedViewModel.compareItemsList)
                }
                is Result2.Success -> compatibleProductsAdapter.updateCompareStatuses(result.value)
            }
        }

        // Add to favorites / remove from favorites / add to compare
        observe(featuredProductsSharedViewModel.addedFavoriteArticleLive) {
            val message = getString(R.string.favorites_added)
            val actionMessage = getString(R.string.move_action)
            val topInset = insetsProvider().windowInsets?.getTopInset() ?: 0
            successSnackbarInDialog(
                message = message,
                anchorTopMargin = topInset,
                actionMessage = actionMessage,
                callback = {
                    viewModel.openTertiaryLink()
                }
            )
        }

        observe(featuredProductsSharedViewModel.removedFavoriteArticleLive) { article ->
            val message = getString(R.string.favorites_removed)
            val actionMessage = getString(R.string.favorites_cancel)
            val topInset = insetsProvider().windowInsets?.getTopInset() ?: 0
            successSnackbarInDialog(
                message = message,
                anchorTopMargin = topInset,
                actionMessage = actionMessage,
                callback = {
                    featuredProductsSharedViewModel.addToFavorites(
                        article = article,
                        showMessage = false
                    )
                }
            )
        }

        observe(featuredProductsSharedViewModel.lastAddedCompareArticleLive) {
            val message = getString(R.string.compare_added)
            val actionMessage = getString(R.string.compare_compare)
            val topInset = insetsProvider().windowInsets?.getTopInset() ?: 0
            successSnackbarInDialog(
                message = message,
                anchorTopMargin = topInset,
                actionMessage = actionMessage,
                callback = {
                    viewModel.openSecondaryLink()
                }
            )
        }

        observe(featuredProductsSharedViewModel.removedCompareArticleLive) { article ->
            val message = getString(R.string.compare_removed)
            val actionMessage = getString(R.string.compare_cancel)
            val topInset = insetsProvider().windowInsets?.getTopInset() ?: 0
            successSnackbarInDialog(
                message = message,
                anchorTopMargin = topInset,
                actionMessage = actionMessage,
                callback = {
                    featuredProductsSharedViewModel.addToCompare(
                        article = article,
                        showMessage = false
                    )
                }
            )
        }

        // Add to cart
        observe(featuredProductsSharedViewModel.inCartEventLive) {
        }

        observe(featuredProductsSharedViewModel.addedToCartEventLive) {
            // A confirmed add to cart leaves this dialog through the primary link, the same target
            // as the go-to-cart button.
            viewModel.openPrimaryLink()
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.addToCartNameText.text = navArgs.shortProduct.name.text
        // With no media the url is null and the image loader gets no source.
        val imageUrl = navArgs.shortProduct.media.firstOrNull()?.src
        binding.imageViewAddToCartProduct.loadImage(
            url = imageUrl,
            cornerRadiusValue = resources.getDimension(R.dimen.radius_10)
        )
        // The one-click button opens the product card for the product this dialog was opened for,
        // not a purchase flow.
        binding.buyOneClickButton.setOnClickListener { viewModel.openProduct(navArgs.shortProduct) }
        binding.goToCartButton.setOnClickListener { viewModel.openPrimaryLink() }

        // resetMaxWidthChip is called before the chip listener is set and before any chips are
        // loaded.
        binding.compatibleChipGroup.resetMaxWidthChip()
        binding.compatibleChipGroup.setOnChipClickListener {
            // Holds the list's current height as a minimum before switching categories, so the
            // dialog does not collapse while the new chip's items load.
            binding.recyclerViewCompatible.minimumHeight = binding.recyclerViewCompatible.measuredHeight
            viewModel.onChipSelected(it)

            val chip = binding.compatibleChipGroup.findChipView(it)
            // Scrolls the chip row so the tapped chip sits one padding width from the left edge.
            binding.horizontalScrollViewCompatible.smoothScrollTo(
                chip.left - resources.getDimensionPixelSize(R.dimen.horizontal_scroll_padding),
                chip.top
            )
        }

        // Pins the scroll view to its first measured height as a fixed value, so
        // startHeightAnimation later grows it from that value instead of the dialog jumping when
        // the compatible block becomes visible.
        binding.scrollView.post {
            val lp = binding.scrollView.layoutParams
            lp.height = binding.scrollView.measuredHeight
            binding.scrollView.layoutParams = lp
        }

        setupCompatibleProducts()
    }

    companion object
}
