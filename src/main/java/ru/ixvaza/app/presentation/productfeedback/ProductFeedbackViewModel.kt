/*
 * Holds the state for the product review screen and passes its calls on to
 * ProductFeedbackRepository and ProductRepository. Product info and the send result run through
 * launchLoadData into LiveData of LoadResult. Drafts are read and written through the feedback
 * repository directly on the calling thread. The fragment observes the three public LiveData
 * values.
 */
package ru.ixvaza.app.presentation.productfeedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.result.Result2 as LoadResult
import app.extensions.orDefaultString
import navigation.SignalLiveData
import ru.ixvaza.common.model.product.ShortProductBasicInfo
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewSend
import ru.ixvaza.app.domain.repository.ProductFeedbackRepository
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class ProductFeedbackViewModel(
    private val productFeedbackRepository: ProductFeedbackRepository,
    private val productRepository: ProductRepository
) : BaseViewModel() {
    private val feedbackResult = MutableLiveData<LoadResult<String>>()
    val feedbackResults: LiveData<LoadResult<String>> = feedbackResult

    private val productInfoResult = MutableLiveData<LoadResult<ShortProductBasicInfo>>()
    val productInfoResults: LiveData<LoadResult<ShortProductBasicInfo>> = productInfoResult

    /**
     * Holds null when no draft is stored; the fragment ignores null values.
     */
    private val reviewDraft = SignalLiveData<ProductReviewSend?>()
    val reviewDraftResults: LiveData<ProductReviewSend?> = reviewDraft

    /**
     * Clears the stored review for the article; the fragment calls this after a successful send.
     */
    fun saveArticle(article: String) {
        productFeedbackRepository.clearProductFeedback(article)
    }

    fun loadReviewDraft(article: String) {
        reviewDraft.value = productFeedbackRepository.getProductReview(article)
    }

    fun getProductInfo(article: String) {
        productInfoResult.launchLoadData {
            productRepository.getShortProductBasicInfo(article)
        }
    }

    /**
     * Title is the user's last name and subtitle is the first name, each passed through
     * orDefaultString.
     */
    val feedbackTitle: String
        get() = productFeedbackRepository.getUserLastName().orDefaultString()

    val feedbackSubtitle: String
        get() = productFeedbackRepository.getUserName().orDefaultString()

    fun saveReviewDraft(review: ProductReviewSend) {
        productFeedbackRepository.saveProductReview(review)
    }

    fun sendFeedback(review: ProductReviewSend) {
        feedbackResult.launchLoadData {
            productFeedbackRepository.sendProductFeedback(review)
        }
    }
}
