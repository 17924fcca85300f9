/*
 * Loads the shops screen's data into one LiveData of Result2. launchLoadData runs the block, which
 * fetches the article's availability and its short product and wraps both in Shops.
 */
package ru.ixvaza.app.presentation.shops

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.result.Result2
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailability
import ru.ixvaza.app.data.model.productV2.availability.ProductPickupPoint
import ru.ixvaza.app.domain.repository.ProductAvailabilityRepository
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.presentation.base.BaseViewModel
import ru.ixvaza.common.model.product.ShortProduct

/**
 * The shops screen's data (ShopsFragment): the product and where it can be picked up, the shops or, for
 * Boxberry, its pickup points, which the map and list pages show.
 */
class ShopsViewModel(
    private val availabilityRepository: ProductAvailabilityRepository,
    private val productRepository: ProductRepository,
) : BaseViewModel() {

    /**
     * Keeps both results together, so the fragment's single observer gets them in one success.
     */
    class Shops(val availability: ProductAvailability, val product: ShortProduct)

    private val shopsState = MutableLiveData<Result2<Shops>>()
    val shops: LiveData<Result2<Shops>> = shopsState

    fun load(article: String, isBoxberry: Boolean) {
        shopsState.launchLoadData {
            val availability = availabilityRepository.getProductAvailability(article)
            Shops(
                availability.copy(list = availability.list?.filter { (it.pickupPoint is ProductPickupPoint.BoxberryPoint) == isBoxberry }),
                productRepository.getShortProductByArticle(article),
            )
        }
    }
}
