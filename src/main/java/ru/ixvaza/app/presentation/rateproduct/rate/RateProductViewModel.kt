/*
 * Holds the rating screen's state: the selected rating, the product info load result and the send
 * result. Each is exposed read-only as LiveData for the fragment. Loading and sending run through
 * launchLoadData into the matching state. Both sending and navigation read the rate from rateData,
 * convert it to Int and fall back to DEFAULT_RATE when it is absent.
 */
package ru.ixvaza.app.presentation.rateproduct.rate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.extensions.orDefaultFloat
import app.rating2.RateProductDestinations
import app.core.result.Result2 as Result
import ru.ixvaza.common.model.product.ShortProductBasicInfo
import ru.ixvaza.app.data.model.rating.RatingProductStatic
import ru.ixvaza.app.domain.repository.ProductRatingRepository
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class RateProductViewModel(
    private val destinations: RateProductDestinations,
    private val ratingProductRepository: ProductRatingRepository,
    private val productRepository: ProductRepository
) : BaseViewModel() {

    /**
     * Starts at FIVE, so the first observation highlights the five-star view and an untouched form
     * submits that rating.
     */
    private val rateState: MutableLiveData<RatingProductStatic> =
        MutableLiveData(RatingProductStatic.FIVE)
    val rateData: LiveData<RatingProductStatic> = rateState

    private val productInfoState: MutableLiveData<Result<ShortProductBasicInfo>> =
        MutableLiveData()
    val productInfoData: LiveData<Result<ShortProductBasicInfo>> = productInfoState

    /**
     * The fragment treats a null or blank value as plain success and any other text as a message
     * to display.
     */
    private val sendRateState: MutableLiveData<Result<String?>> =
        MutableLiveData()
    val sendRateData: LiveData<Result<String?>> = sendRateState

    fun getProductInfo(article: String) {
        productInfoState.launchLoadData {
            productRepository.getShortProductBasicInfo(article)
        }
    }

    fun setRate(rate: RatingProductStatic) {
        rateState.value = rate
    }

    fun sendRateProduct(article: String) {
        sendRateState.launchLoadData {
            // toInt truncates the Float toward zero. If there is no value, 5f is used, giving 5.
            val rate = rateData.value?.rate.orDefaultFloat(DEFAULT_RATE).toInt()
            ratingProductRepository.sendRatingProduct(article, rate)
        }
    }

    /**
     * Recomputes the rate the same way as sendRateProduct, so the destination receives the value
     * just sent unless the selection changed in between.
     */
    fun navigateToRate(article: String) {
        navigate(
            destinations.rateDestination(
                article,
                rateData.value?.rate.orDefaultFloat(DEFAULT_RATE).toInt()
            )
        )
    }

    companion object {
        private const val DEFAULT_RATE = 5f
    }
}
