/*
 * Backs the product review screen by exposing paged reviews, the list's load state, the product
 * rating and the outcomes of like and unlike requests as read-only LiveData, each written only
 * through its private mutable twin. Loading goes through the BaseViewModel helpers launchLoadData,
 * launchPagingData and applyLoadState, and screen changes go through navigate with flows built by
 * ProductReviewRouter. toggleLike sends each tap to one of two like requests, each kept in its own
 * job. rating and reviews get values only after loadRating and loadReviews are called with the
 * product article.
 */
package ru.ixvaza.app.presentation.productreview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Job as LaunchedJob

import app.productreview.ProductReviewRouter

import androidx.paging.PagingData as PageData
import androidx.paging.CombinedLoadStates as PagingLoadState

import app.core.result.Result2

import ru.ixvaza.common.model.product.v2.rating.ProductRatingAllInfo
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewItem
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.ProductRatingRepository
import ru.ixvaza.app.domain.repository.ProductReviewsRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class ProductReviewViewModel(
    private val reviewRepository: ProductReviewsRepository,
    private val ratingRepository: ProductRatingRepository,
    private val authorizeRepository: AuthorizeRepository,
    private val destinations: ProductReviewRouter,
) : BaseViewModel() {

    private val mutableReviews = MutableLiveData<PageData<ProductReviewItem>>()
    val reviews: LiveData<PageData<ProductReviewItem>> = mutableReviews

    /**
     * Carries the review list's loading state as a Result2 with no payload, and is written only by
     * setLoadState.
     */
    private val mutableLoadState = MutableLiveData<Result2<Unit>>()
    val loadState: LiveData<Result2<Unit>> = mutableLoadState

    private val mutableRating = MutableLiveData<Result2<ProductRatingAllInfo>>()
    val rating: LiveData<Result2<ProductRatingAllInfo>> = mutableRating

    /**
     * The String payload is the id of the review the request was for, because the request blocks
     * below return review.id.
     */
    private val mutableSetLikeResult = MutableLiveData<Result2<String>>()
    val setLikeResult: LiveData<Result2<String>> = mutableSetLikeResult

    private val mutableRemoveLikeResult = MutableLiveData<Result2<String>>()
    val removeLikeResult: LiveData<Result2<String>> = mutableRemoveLikeResult

    /**
     * Hold the latest like and unlike requests so the next request of the same kind can cancel one
     * that is still running; the two are separate, so cancelling a like never stops an unlike.
     */
    private var setLikeJob: LaunchedJob? = null
    private var removeLikeJob: LaunchedJob? = null

    fun navigateToProductWithFlag(article: String, flag: Boolean) {
        navigate(destinations.createFlow(article, flag))
    }

    fun reportReview(id: String) {
        reviewRepository.removeLikedReview(id)
    }

    fun dismissReview(id: String) {
        reviewRepository.addLikedReview(id)
    }

    fun setLoadState(loadState: PagingLoadState) {
        mutableLoadState.applyLoadState(loadState)
    }

    fun loadRating(article: String) {
        mutableRating.launchLoadData(withDelay = true) { ratingRepository.getProductRatingAllInfo(article = article) }
    }

    fun loadReviews(article: String) {
        mutableReviews.launchPagingData {
                reviewRepository.getProductReviewsFlow(article = article)
            }
    }

    fun isUserAuthorized(): Boolean {
        return this.authorizeRepository.isAuthorized()
    }

    /**
     * Picks the request from the review's current flag: a liked review (isLike true) has its like
     * removed, and any other review gets one added. The item itself is not changed here.
     */
    fun toggleLike(review: ProductReviewItem) {
        if (review.isLike) {
            removeLikeProductReview(review)
        } else {
            setLikeProductReview(review)
        }
    }

    fun navigateToReviewForm() {
        val flow = destinations.openReviews()
        navigate(flow)
    }

    fun navigateToProduct(article: String) {
        val direction = destinations.openReviewsFor(article)
        this.navigate(direction)
    }

    private fun removeLikeProductReview(review: ProductReviewItem) {
        // Cancelling first means rapid taps leave only the newest unlike request running.
        removeLikeJob?.cancel()
        removeLikeJob = mutableRemoveLikeResult.launchLoadData(withDelay = false) {
                reviewRepository.removeLikeProductReview(reviewId = review.id)
                // Returning the id lets removeLikeResult say which review changed, matching the id
                // argument of ProductReviewAdapter.unlikeReview.
                review.id
            }
    }

    private fun setLikeProductReview(review: ProductReviewItem) {
        setLikeJob?.cancel()
        setLikeJob = mutableSetLikeResult.launchLoadData(withDelay = false) {
                reviewRepository.setLikeProductReview(reviewId = review.id)
                review.id
            }
    }

}
