package ru.ixvaza.app.presentation.productfeedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.result.LoadResult
import app.extensions.orDefaultString
import app.livedata.SignalLiveData
import ru.ixvaza.app.data.model.main.product.ShortProductBasicInfo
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
     * A SignalLiveData is used for the draft, so that value is passed on to the fragment through
     * n.
     */
    private val reviewDraft = SignalLiveData<ProductReviewSend>()
    val reviewDraftResults: LiveData<ProductReviewSend> = reviewDraft

    /**
     * The article is stored through the repository only after the review has been sent
     * successfully.
     */
    fun saveArticle(article: String) {
        productFeedbackRepository.saveArticle(article)
    }

    fun loadReviewDraft(article: String) {
        reviewDraft.n(productFeedbackRepository.getReviewDraft(article))
    }

    fun getProductInfo(article: String) {
        launchLoadData(productInfoResult) {
            productRepository.getShortProductBasicInfo(article)
        }
    }

    /**
     * The title and subtitle are read from the repository on every access and are not cached.
     */
    val feedbackTitle: String
        get() = productFeedbackRepository.getTitle().orDefaultString()

    val feedbackSubtitle: String
        get() = productFeedbackRepository.getSubtitle().orDefaultString()

    fun saveReviewDraft(review: ProductReviewSend) {
        productFeedbackRepository.saveReviewDraft(review)
    }

    /**
     * The result is published into feedbackResult through launchLoadData; a Success with a
     * non-blank message is treated by the fragment as a rejection.
     */
    fun sendFeedback(review: ProductReviewSend) {
        launchLoadData(feedbackResult) {
            productFeedbackRepository.sendReview(review)
        }
    }
}
