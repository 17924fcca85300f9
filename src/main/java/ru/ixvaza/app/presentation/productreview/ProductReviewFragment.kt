/*
 * Shows a product's rating header above a paged list of its reviews, both loaded for args.article.
 * onSetupLayout wires the two adapters into one RecyclerView, along with click handlers and
 * fragment-result listeners that reload data. onBindViewModel turns the view model's LiveData into
 * adapter updates: paging data for reviews, a rating header and screen state, and like results.
 * loadInitialData starts both loads. Both lateinit adapters must be assigned before onSetupLayout
 * runs, or Kotlin throws UninitializedPropertyAccessException.
 */
package ru.ixvaza.app.presentation.productreview

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import app.extensions.addDividerDecoration
import app.extensions.addItemSpacingWithEdges
import loadstate.LoadStateAdapter
import app.productreview.ProductReviewFragmentArgs
import app.core.result.Result2 as Result
import ru.ixvaza.app.R
import app.binding.ProductReviewBinding as FragmentProductReviewBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.productreview.adapter.rating.ProductRatingAdapter
import ru.ixvaza.app.presentation.productreview.adapter.review.ProductReviewAdapter
import ru.ixvaza.app.presentation.views.CustomAlertDialog
import by.kirich1409.viewbindingdelegate.viewBinding

class ProductReviewFragment : BaseFragment(R.layout.fragment_product_review) {

    private val binding by viewBinding(FragmentProductReviewBinding::bind)
    private val args by navArgs<ProductReviewFragmentArgs>()
    private val viewModel: ProductReviewViewModel by viewModels()
    /**
     * One-shot guard so the auto-navigation requested by args.showDialog happens at most once per
     * fragment instance, even though rating emits again after each reload.
     */
    private var autoSubmitPending: Boolean = true

    lateinit var reviewProductAdapter: ProductReviewAdapter
    lateinit var ratingProductAdapter: ProductRatingAdapter

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.root.applyWindowInsets()
        binding.toolbar.setNavigationOnClickListener { viewModel.goBack() }
        // Retry reloads both sources because the flipper's state is driven by the rating result.
        binding.stateFlipper.setRetryMethod {
            viewModel.loadReviews(this.args.article)
            viewModel.loadRating(this.args.article)
        }
        // Authorized users go straight to the product screen. Everyone else first sees a
        // confirmation dialog.
        ratingProductAdapter.setOnClickReview {
            if (viewModel.isUserAuthorized()) {
                viewModel.navigateToProduct(this.args.article)
            } else {
                showRatingDialog()
            }
        }
        reviewProductAdapter.apply {
            // Forwards every paging load state to the view model.
            addLoadStateListener { loadState ->
                viewModel.setLoadState(loadState)
            }

            setOnClickLike { item ->
                viewModel.toggleLike(item)
            }
        }

        binding.reviewsRecycler.apply {
            // The rating adapter comes first, so the header scrolls as the first row above the
            // reviews. The footer shows the paging load state, and its retry calls the paging
            // adapter's own retry.
            adapter = ConcatAdapter(
                ratingProductAdapter,
                reviewProductAdapter.withLoadStateFooter(
                    LoadStateAdapter { reviewProductAdapter.retry() }
                )
            )
            addItemSpacingWithEdges(R.dimen.margin_16)
            addDividerDecoration()
        }

        // After a rating is submitted elsewhere, both lists are reloaded so the new rating and
        // review appear.
        setFragmentResultListener("RATE_PRODUCT_SUCCESS") { _, _ ->
            viewModel.loadReviews(this.args.article)
            viewModel.loadRating(this.args.article)
        }

        // Once authorization succeeds, this navigates to the product screen with the flag set to
        // true.
        setFragmentResultListener("request_auth_success") { _, _ ->
            viewModel.navigateToProductWithFlag(this.args.article, true)
        }
    }

    override fun onBindViewModel() {
        viewModel.apply {
            bindViewModel(this)
            observeLiveData(reviews) {
                reviewProductAdapter.submitData(lifecycle, it)
            }
            observeLiveData(loadState) { }
            observeLiveData(rating) {
                // The whole screen's loading, error and content state follows only the rating
                // result, not the reviews.
                binding.stateFlipper.setStateFromResult(it)
                when (it) {
                    is Result.Loading,
                    is Result.Error -> Unit
                    is Result.Success -> {
                        // isSignedIn is recomputed at each submit, so the header reflects the
                        // current auth state rather than the one loaded with the data.
                        ratingProductAdapter.submitList(listOf(it.value.copy(isSignedIn = isUserAuthorized())))
                        // For a guest this is always false, so showDialog still triggers
                        // navigation. For a signed-in user with empty ratingInfo it is also false.
                        val userHasRate = isUserAuthorized() &&
                                !it.value.ratingInfo.isEmpty()
                        // Opens the rating screen once when requested by the arguments
                        if (args.showDialog && autoSubmitPending && !userHasRate) {
                            autoSubmitPending = false
                            viewModel.navigateToProduct(this@ProductReviewFragment.args.article)
                        }
                        return@observeLiveData
                    }
                }
            }
            // The first when handles Success and returns. Only Loading and Error reach the second
            // when, where an error shows a snackbar with the cause's message.
            observeLiveData(setLikeResult) { result ->
                when (result) {
                    is Result.Loading -> Unit
                    is Result.Error -> Unit
                    is Result.Success -> {
                        // The adapter's item is updated locally, then the same value is passed to
                        // dismissReview.
                        reviewProductAdapter.likeReview(result.value)
                        viewModel.dismissReview(result.value)
                        return@observeLiveData
                    }
                }
                when (result) {
                    is Result.Loading -> Unit
                    is Result.Error -> this@ProductReviewFragment.errorSnackbar(result.cause.message)
                    is Result.Success -> return@observeLiveData
                }
            }
            // This mirrors setLikeResult: on Success it updates the adapter and calls
            // reportReview, and on Error it shows a snackbar.
            observeLiveData(removeLikeResult) { result ->
                when (result) {
                    is Result.Loading -> Unit
                    is Result.Error -> Unit
                    is Result.Success -> {
                        reviewProductAdapter.unlikeReview(result.value)
                        viewModel.reportReview(result.value)
                        return@observeLiveData
                    }
                }
                when (result) {
                    is Result.Loading -> Unit
                    is Result.Error -> this@ProductReviewFragment.errorSnackbar(result.cause.message)
                    is Result.Success -> return@observeLiveData
                }
            }
        }
    }

    override fun loadInitialData() {
        viewModel.apply {
            loadReviews(args.article)
            loadRating(args.article)
        }
    }

    /**
     * The positive button opens the review form and closes the dialog. The negative button only
     * closes it.
     */
    private fun showRatingDialog() {
        CustomAlertDialog.Builder(requireContext())
            .withDescription(R.string.rate_product_dialog_description)
            .withPositiveButton(R.string.rate_product_dialog_ok) { dialog, _ ->
                viewModel.navigateToReviewForm()
                dialog.dismiss()
            }
            .withNegativeButton(R.string.rate_product_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object
}
