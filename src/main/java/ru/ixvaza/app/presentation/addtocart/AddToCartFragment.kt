/*
 * A bottom sheet built around the one product passed in the navigation args: it shows that
 * product's name and image and lists products compatible with its article, grouped by category
 * chips. The fragment's own view model loads the categories and handles navigation, while the
 * shared view model holds cart, favorites, compare and price state. Adapter click callbacks send
 * actions into the shared model, and its LiveData results flow back into the adapter and into
 * snackbars. The scroll view height is pinned after the first layout, and the first non-empty
 * category list reveals the compatible block by animating that height.
 */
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
import app.extensions.createExpanded
import app.extensions.getTopInset
import javax.inject.Inject
import app.di.cart.AddToCartFragmentArgs
import app.core.result.Result2
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.combineWithBundles
import ru.ixvaza.app.data.model.chip.ChipModel
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import app.binding.CompatibleProductsBinding as FragmentAddToCartBinding
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.extensions.snackbar.successSnackbarInDialog
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

class AddToCartFragment : BaseBottomSheetDialogFragment(R.layout.fragment_add_to_cart) {

    override val viewModel: AddToCartViewModel by viewModels()

    /**
     * Obtained through activityViewModelsImpl rather than viewModels, so it is kept separate from
     * the sheet's own view model; onStop removes two of its observers explicitly.
     */
    private val featuredProductsSharedViewModel: FeaturedProductsSharedViewModel by activityViewModelsImpl()

    @Inject
    lateinit var compatibleProductsAdapter: ProductSmallPreviewAdapter

    private val navArgs by navArgs<AddToCartFragmentArgs>()

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    private val binding: FragmentAddToCartBinding by viewBinding(FragmentAddToCartBinding::bind)

    /**
     * Set only while an animation has been started, and cleared to null in onDestroyView after
     * cancelling.
     */
    private var heightAnimator: ValueAnimator? = null

    /**
     * Animates the scroll view's fixed layout height over 400 ms, then releases it to
     * WRAP_CONTENT; it relies on the binding still being valid while the animator runs, so
     * onDestroyView cancels it.
     */
    private fun startHeightAnimation(startHeight: Float, endHeight: Float) {
        heightAnimator = ValueAnimator.ofFloat(startHeight, endHeight).apply {
            duration = 400
            addUpdateListener {
                val lp = binding.scrollView.layoutParams
                // The animated Float is truncated, so a frame value of 750.9 sets a 750 px height.
                lp.height = (it.animatedValue as Float).toInt()
                binding.scrollView.layoutParams = lp
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Once the height is reached it goes back to WRAP_CONTENT so later content changes
                // can resize the view. Setting minimumHeight to the current height stops the sheet
                // from shrinking below that size, for example when a chip switch brings a shorter
                // list.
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
        binding.compatibleRecycler.apply {
            addItemSpacingWithEdges()
            adapter = compatibleProductsAdapter
        }
        compatibleProductsAdapter.setOnItemClick {
            // The list-view event is logged with a fixed type before navigating, so each item
            // click is counted once.
            appsFlyerManager.logModelEvent(ListViewEvent(type = "list_precheckout_fits", article = it.article))
            viewModel.openArticle(it.article)
        }
        compatibleProductsAdapter.setOnCartClick { product, _ ->
            if (product.isVipService) {
                featuredProductsSharedViewModel.addShortProduct(
                    product,
                    "add_from_list_precheckout_fits",
                    atomId = navArgs.shortProduct.id
                )
            } else {
                featuredProductsSharedViewModel.addShortProduct(
                    product,
                    "add_from_list_precheckout_fits"
                )
            }
        }
        compatibleProductsAdapter.setOnFavoritesClick { product, isFavorite ->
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
        compatibleProductsAdapter.setOnCompareClick { product, isInCompare ->
            if (!isInCompare) {
                featuredProductsSharedViewModel.addToCompare(product.article)
            } else {
                featuredProductsSharedViewModel.removeFromCompare(
                    article = product.article
                )
            }
        }
        compatibleProductsAdapter.setOnInquirePriceClick {
            viewModel.callPhone(it.phoneHeaderForLink)
        }
        compatibleProductsAdapter.setOnPersonalPriceClick {
            viewModel.openPriceDetails(it.price)
        }
    }

    override fun onStart() {
        // Tracking is keyed by this fragment's hashCode(), the same key trackProducts uses below.
        // This drops the list registered earlier, and a new successful upsales result registers
        // the articles again.
        featuredProductsSharedViewModel.setPendingAutoAdd(true)
        featuredProductsSharedViewModel.removeTrackedProduct(hashCode())
        super.onStart()
    }

    override fun onStop() {
        // Only these two LiveData lose their observers here; the other observers set in
        // onBindViewModel stay attached.
        featuredProductsSharedViewModel.addedToCartEventLive.removeObservers(viewLifecycleOwner)
        featuredProductsSharedViewModel.cartResultLive.removeObservers(viewLifecycleOwner)
        super.onStop()
    }

    override fun onDestroyView() {
        // Cancelled before super.onDestroyView so no further frame updates reach the scroll view
        // through the binding once the view is gone.
        heightAnimator?.cancel()
        heightAnimator = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).createExpanded(true)
    }

    override fun onSheetCreated() {
        // Compatible products are requested only for the article of the product from the
        // navigation args.
        viewModel.loadCompatibleProducts(navArgs.shortProduct.article)
    }

    override fun onBindViewModel() {
        // Loading and Error both leave the current chips and list untouched.
        viewModel.upsales.observeLiveData { result ->
            when (result) {
                is Result2.Loading -> Unit
                is Result2.Error -> Unit
                is Result2.Success -> {
                    val list = result.value
                    // Items from every category are merged into one list, and each category gets
                    // one chip built from its name and id.
                    val items = list.flatMap { it.items }
                    val chips = list.map { ChipModel(it.name, it.id) }
                    binding.compatibleChipGroup.setChips(chips)
                    // The chip whose id equals viewModel.getCurrentArticle() is checked; if none
                    // matches, null is passed as its title.
                    binding.compatibleChipGroup.checkChipByText(chips.find { it.value == viewModel.getCurrentArticle() }?.title?.toString())

                    val products = items
                        .map {
                            // Each item's price, favorite, compare and cart status are looked up
                            // in the shared model by article at the moment the result arrives.
                            ProductPreviewData(
                                shortProduct = featuredProductsSharedViewModel.attachPricesToShortProduct(it),
                                isFavorite = featuredProductsSharedViewModel.isInFavorites(it.article),
                                isCompared = featuredProductsSharedViewModel.isInCompare(it.article),
                                cartStatus = featuredProductsSharedViewModel.getCartStatus(it.article)
                            )
                        }

                    // Tracking gets every article, duplicates included, while the adapter gets
                    // them distinct by article with the first occurrence kept. For categories A
                    // [x, y] and B [y, z], tracking receives x, y, y, z and the adapter receives
                    // x, y, z.
                    val articlesToTrack = products.map { it.shortProduct.article }
                    featuredProductsSharedViewModel.trackProducts(hashCode(), articlesToTrack)

                    compatibleProductsAdapter.updateItems(products.distinctBy { it.shortProduct.article })

                    // Each new result, such as the one after a chip switch, replays the layout
                    // animation and returns the list to its top.
                    binding.compatibleRecycler.scheduleLayoutAnimation()
                    binding.compatibleRecycler.scrollToPosition(0)

                    if (list.isNotEmpty()) {
                        // The reveal runs only once, while the block is still GONE; later results
                        // just refill the list.
                        if (binding.compatibleLayout.visibility == View.GONE) {
                            // A single category needs no chip row
                            if (list.size == 1) {
                                binding.compatibleScroll.visibility = View.GONE
                            }
                            binding.compatibleLayout.visibility = View.VISIBLE
                            // Measuring inside post lets the layout pass include the now-visible
                            // block. The animation then runs from the current height to that
                            // height plus the block's height, for example from 600 to 600 + 300 =
                            // 900.
                            binding.compatibleLayout.post {
                                val startValue = binding.scrollView.measuredHeight.toFloat()
                                val endValue = startValue + binding.compatibleLayout.measuredHeight
                                startHeightAnimation(startValue, endValue)
                            }
                        }
                    } else {
                        // An empty result hides the whole compatible block, chips included.
                        binding.compatibleLayout.visibility = View.GONE
                    }
                }
            }
        }

        // Check prices, favorites and compare statuses
        featuredProductsSharedViewModel.setPendingAutoAdd(false)

        featuredProductsSharedViewModel.priceInfoLive.observeLiveData { result ->
            when (result) {
                is Result2.Loading -> Unit
                is Result2.Error -> Unit
                is Result2.Success -> {
                    // Price data is applied to the rows the adapter already holds.
                    compatibleProductsAdapter.updatePrices(result.value)
                }
            }
        }

        featuredProductsSharedViewModel.cartResultLive.observeLiveData { result ->
            when (result) {
                is Result2.Loading -> Unit
                is Result2.Error -> {
                    // On error the adapter is reset to the shared model's cartItems. The error
                    // message, or an empty string if it is null, is then shown only when
                    // runIfUnblocked allows it, with the top inset falling back to 0.
                    compatibleProductsAdapter.updateCartStatuses(featuredProductsSharedViewModel.cartItems)
                    featuredProductsSharedViewModel.runIfUnblocked {
                        val topInset = dialogInsetsManager.insets?.getTopInset() ?: 0
                        showSnackbar(result.cause.message.orEmpty(), topInset)
                    }
                }
                is Result2.Success -> compatibleProductsAdapter.updateCartStatuses(
                    result.value.combineWithBundles()
                )
            }
        }

        featuredProductsSharedViewModel.favoritesResultLive.observeLiveData { result ->
            when (result) {
                is Result2.Loading -> Unit
                is Result2.Error -> {
                    // Same error handling as the cart, except the snackbar is requested before the
                    // favorite statuses are restored from favoriteItemsList.
                    featuredProductsSharedViewModel.runIfUnblocked {
                        val topInset = dialogInsetsManager.insets?.getTopInset() ?: 0
                        showSnackbar(result.cause.message.orEmpty(), topInset)
                    }
                    compatibleProductsAdapter.updateFavoriteStatuses(featuredProductsSharedViewModel.favoriteItemsList)
                }
                is Result2.Success -> compatibleProductsAdapter.updateFavoriteStatuses(result.value)
            }
        }

        featuredProductsSharedViewModel.compareResultLive.observeLiveData { result ->
            when (result) {
                is Result2.Loading -> Unit
                is Result2.Error -> {
                    // Same pattern for compare: an optional snackbar, then statuses restored from
                    // compareItemsList.
                    featuredProductsSharedViewModel.runIfUnblocked {
                        val topInset = dialogInsetsManager.insets?.getTopInset() ?: 0
                        showSnackbar(result.cause.message.orEmpty(), topInset)
                    }
                    compatibleProductsAdapter.updateCompareStatuses(featuredProductsSharedViewModel.compareItemsList)
                }
                is Result2.Success -> compatibleProductsAdapter.updateCompareStatuses(result.value)
            }
        }

        // Add to favorites / remove from favorites / add to compare
        featuredProductsSharedViewModel.addedFavoriteArticleLive.observeLiveData {
            // The snackbar action for an added favorite navigates through the tertiary link.
            val message = getString(R.string.favorites_added)
            val actionMessage = getString(R.string.move_action)
            val topInset = dialogInsetsManager.insets?.getTopInset() ?: 0
            successSnackbarInDialog(
                message = message,
                actionText = actionMessage,
                action = {
                    viewModel.openTertiaryLink()
                }
            )
        }

        featuredProductsSharedViewModel.removedFavoriteArticleLive.observeLiveData { article ->
            val message = getString(R.string.favorites_removed)
            val actionMessage = getString(R.string.favorites_cancel)
            val topInset = dialogInsetsManager.insets?.getTopInset() ?: 0
            // The undo action adds the removed article back with flash = false.
            successSnackbarInDialog(
                message = message,
                actionText = actionMessage,
                action = {
                    featuredProductsSharedViewModel.addToFavorites(
                        article = article,
                        flash = false
                    )
                }
            )
        }

        featuredProductsSharedViewModel.lastAddedCompareArticleLive.observeLiveData {
            val message = getString(R.string.compare_added)
            val actionMessage = getString(R.string.compare_compare)
            val topInset = dialogInsetsManager.insets?.getTopInset() ?: 0
            // The snackbar action for an added compare item navigates through the secondary link.
            successSnackbarInDialog(
                message = message,
                actionText = actionMessage,
                action = {
                    viewModel.openSecondaryLink()
                }
            )
        }

        featuredProductsSharedViewModel.removedCompareArticleLive.observeLiveData { article ->
            val message = getString(R.string.compare_removed)
            val actionMessage = getString(R.string.compare_cancel)
            val topInset = dialogInsetsManager.insets?.getTopInset() ?: 0
            // The undo action adds the removed article back to compare with flash = false.
            successSnackbarInDialog(
                message = message,
                actionText = actionMessage,
                action = {
                    featuredProductsSharedViewModel.addToCompare(
                        article = article,
                        flash = false
                    )
                }
            )
        }

        // Add to cart
        featuredProductsSharedViewModel.inCartEventLive.observeLiveData {
        }

        featuredProductsSharedViewModel.addedToCartEventLive.observeLiveData {
            // A completed add-to-cart navigates the same way as the go-to-cart button.
            viewModel.openPrimaryLink()
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.addToCartNameText.text = navArgs.shortProduct.name.default
        // The image URL is the first media entry's src, or null when the product has no media.
        val imageUrl = navArgs.shortProduct.media.firstOrNull()?.src
        binding.addToCartImage.loadImage(
            url = imageUrl,
            cornerRadius = resources.getDimension(R.dimen.radius_10)
        )
        // Buy-one-click opens the product from the navigation args, and the go-to-cart button
        // opens the primary link.
        binding.buyOneClickButton.setOnClickListener { viewModel.openProduct(navArgs.shortProduct) }
        binding.goToCartButton.setOnClickListener { viewModel.openPrimaryLink() }

        binding.compatibleChipGroup.resetMaxWidthChip()
        // Fixing the recycler's minimum height to its current height keeps the sheet from
        // collapsing while the selected category loads. The chip row then scrolls so the chip sits
        // one horizontal padding from the left edge.
        binding.compatibleChipGroup.onChipClickListener = {
            binding.compatibleRecycler.minimumHeight = binding.compatibleRecycler.measuredHeight
            viewModel.onChipSelected(it)

            val chip = binding.compatibleChipGroup.findChipView(it)
            binding.compatibleScroll.smoothScrollTo(
                chip.left - resources.getDimensionPixelSize(R.dimen.horizontal_scroll_padding),
                chip.top
            )
        }

        // The height is pinned to the measured value after the first layout, giving a fixed pixel
        // starting height that the reveal animation reads and grows from.
        binding.scrollView.post {
            val lp = binding.scrollView.layoutParams
            lp.height = binding.scrollView.measuredHeight
            binding.scrollView.layoutParams = lp
        }

        // The adapter and its click callbacks are wired last, after the header, buttons and chip
        // listener are set up.
        setupCompatibleProducts()
    }

    companion object
}
