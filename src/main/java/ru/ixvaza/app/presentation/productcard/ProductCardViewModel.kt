/*
 * Backs a product card screen by loading each section of a product into its own LiveData holder
 * and turning user actions into navigation events. Each load method hands one repository call to
 * launchLoadData on a private mutable holder, and a public getter exposes that holder only as
 * read-only LiveData. The stored article and the authorization type are plain mutable fields that
 * callers set and read back later. retryProduct and shareProduct read the product holder, so they
 * act only after load has put a value there. Navigation goes through destinations and the
 * inherited navigate, and the open methods first pass a link to deepLinkManager.
 */
package ru.ixvaza.app.presentation.productcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.Endpoints
import app.extensions.orDefaultString
import kotlinx.coroutines.delay
import navigation.SignalLiveData
import app.navigation3.WebsiteUrlProvider
import app.core.result.Result2 as Result
import ru.ixvaza.app.data.model.auth.Location
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.description.ProductDescription
import ru.ixvaza.common.model.product.v2.logistics.ProductLogistics
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsAdditional
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import ru.ixvaza.common.model.product.v2.modifications.ProductV2Modifications
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.CitiesRepository
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class ProductCardViewModel(
  private val deepLinkManager: DeepLinkManager,
  private val productRepository: ProductRepository,
  private val citiesRepository: CitiesRepository,
  private val authorizeRepository: AuthorizeRepository,
  private val destinations: ProductCardDestinations,
  private val endpointRepository: Endpoints,
  private val webViewLinkManager: WebsiteUrlProvider
) : BaseViewModel() {

  companion object {
    const val MAX_SIZE = 8
  }

  /**
   * Null until setArticle runs; getArticle resolves it against a caller-supplied default through
   * orDefaultString.
   */
  private var article: String? = null

  /**
   * Written by load, re-emitted by retryProduct and read by shareProduct to build the share link.
   */
  private val productState = MutableLiveData<Result<ProductV2>>()
  val product: LiveData<Result<ProductV2>> get() = productState

  private val modificationsState = MutableLiveData<Result<ProductV2Modifications>>()
  val modifications: LiveData<Result<ProductV2Modifications>> get() = modificationsState

  private val accessoriesState = MutableLiveData<Result<List<ShortProduct>>>()
  val accessories: LiveData<Result<List<ShortProduct>>> get() = accessoriesState

  private val descriptionState = MutableLiveData<Result<ProductDescription>>()
  val description: LiveData<Result<ProductDescription>> get() = descriptionState

  /**
   * Fed only by initDescriptionShowSequence, whose block always yields true after a delay.
   */
  private val descriptionShowState = SignalLiveData<Result<Boolean>>()
  val descriptionShow: LiveData<Result<Boolean>> get() = descriptionShowState

  /**
   * Fed only by showAlreadyRatedSnackbar, whose block finishes with Unit after a fixed pause.
   */
  private val alreadyRatedState = SignalLiveData<Result<Unit>>()
  val alreadyRated: LiveData<Result<Unit>> get() = alreadyRatedState

  private val similarState = MutableLiveData<Result<List<ShortProduct>>>()
  val similar: LiveData<Result<List<ShortProduct>>> get() = similarState

  private val locationState = MutableLiveData<Result<Location>>()
  val location: LiveData<Result<Location>> get() = locationState

  private val deliveryState = MutableLiveData<Result<ProductLogistics>>()
  val delivery: LiveData<Result<ProductLogistics>> get() = deliveryState

  private val deliveryAdditionalState = SignalLiveData<Result<ProductLogisticsAdditional>>()
  val deliveryAdditional: LiveData<Result<ProductLogisticsAdditional>> get() = deliveryAdditionalState

  /**
   * Starts as Rate and changes only in setAuthorizationType; getAuthorizationType reads it back.
   */
  private var authorizationType: ProductCardDestinations.ProductCardAuthorizationType =
    ProductCardDestinations.ProductCardAuthorizationType.Rate

  fun getArticle(default: String): String {
    return article.orDefaultString(default)
  }

  fun isAuthorized(): Boolean {
    return authorizeRepository.isAuthorized()
  }

  /**
   * Only this load passes true as the extra first argument to launchLoadData; refresh goes to the
   * repository unchanged.
   */
  fun load(article: String, refresh: Boolean = false) {
    productState.launchLoadData(true) {
      productRepository.getProductByArticle(article, refresh)
    }
  }

  /**
   * A location already held by citiesRepository is posted at once as a success, so no request
   * runs; only a null location leads to getCurrentLocation, called with both arguments null.
   */
  fun loadCurrentCity() {
    val location = citiesRepository.location
    if (location == null) {
      locationState.launchLoadData {
        citiesRepository.getCurrentLocation(null, null)
      }
    } else {
      // setValue delivers synchronously and must be called from the main thread, unlike the
      // launched branch above.
      locationState.setValue(Result.success(location))
    }
  }

  /**
   * This and the following load methods share one shape: the article goes to a single repository
   * call, and the result lands in that section's own holder, apart from the others.
   */
  fun loadDelivery(article: String) {
    deliveryState.launchLoadData {
      productRepository.getProductDelivery(article)
    }
  }

  fun loadDeliveryAdditional(article: String) {
    deliveryAdditionalState.launchLoadData {
      productRepository.getProductDeliveryAdditional(article)
    }
  }

  fun loadDescription(article: String) {
    descriptionState.launchLoadData {
      productRepository.getProductDescription(article)
    }
  }

  fun loadProductAccessories(article: String) {
    accessoriesState.launchLoadData {
      productRepository.getProductAccessories(article)
    }
  }

  fun loadProductModifications(article: String) {
    modificationsState.launchLoadData {
      productRepository.getProductModifications(article)
    }
  }

  fun loadSimilarProducts(article: String) {
    similarState.launchLoadData {
      productRepository.getSimilarProducts(article)
    }
  }

  /**
   * The list is forwarded as given, together with the article and full name, to build the
   * destination.
   */
  fun navigateToProductList(article: String, nameFull: String, list: List<ShortProduct>) {
    navigate(destinations.similarProductsDestination(article, nameFull, list))
  }

  fun navigateToShortProduct(shortProduct: ShortProduct) {
    navigate(destinations.shortProductDestination(shortProduct))
  }

  fun navigateToArticle(article: String) {
    navigate(destinations.productReviewsDestination(article))
  }

  fun navigateToCatalog() {
    navigate(destinations.catalogDestination())
  }

  /**
   * The type is stored before navigating, so a later getAuthorizationType call returns it.
   */
  fun setAuthorizationType(type: ProductCardDestinations.ProductCardAuthorizationType) {
    authorizationType = type
    navigate(destinations.searchDestination())
  }

  fun navigateToBadge(badge: ProductV2Label) {
    navigate(destinations.badgeDestination(badge))
  }

  /**
   * The link is applied to deepLinkManager before navigating to inStockDestination; openCartPage,
   * openPayLaterPage and openUrl follow the same two steps in the same order.
   */
  fun openRatingPage() {
    deepLinkManager.applyLink(webViewLinkManager.getCartUrl())
    navigate(destinations.inStockDestination())
  }

  fun navigateToLogin() {
    navigate(destinations.bonusDestination())
  }

  fun openCartPage() {
    deepLinkManager.applyLink(webViewLinkManager.getCompareUrl())
    navigate(destinations.inStockDestination())
  }

  fun navigateToHtml(html: String, z: Boolean) {
    navigate(destinations.htmlPageDestination(html, z))
  }

  fun openPayLaterPage() {
    deepLinkManager.applyLink(webViewLinkManager.getFavoritesUrl())
    navigate(destinations.inStockDestination())
  }

  fun navigateToPayLater(product: ShortProduct, payLaterStartInfo: PayLaterStartInfo) {
    navigate(destinations.payLaterDestination(product, payLaterStartInfo))
  }

  fun navigateToPrice(price: ProductV2Price) {
    navigate(destinations.priceDestination(price))
  }

  fun navigateToProductPrice(productV2Price: ProductV2Price) {
    navigate(destinations.marketingPriceDestination(productV2Price))
  }

  fun navigateToPhone(phone: String) {
    navigate(destinations.dialPhone(phone))
  }

  fun navigateToGallery(
    i: Int,
    images: List<String>,
    interior: List<String>,
    videos: List<String>,
    view3D: List<String>
  ) {
    navigate(destinations.galleryDestination(i, images, interior, videos, view3D))
  }

  fun navigateToReviews(article: String) {
    navigate(destinations.questionsDestination(article))
  }

  fun navigateToSpecs(article: String) {
    navigate(destinations.descriptionDestination(article))
  }

  fun navigateToDelivery(article: String) {
    navigate(destinations.characteristicsDestination(article))
  }

  fun navigateToLogisticsItem(
    article: String,
    z: Boolean,
    z2: Boolean,
    logisticsItem: ProductLogisticsItem
  ) {
    navigate(destinations.logisticsDestination(article, z, z2, logisticsItem))
  }

  fun navigateToAuthorization(z: Boolean, authId: String, phone: String, z2: Boolean) {
    navigate(destinations.authDestination(z, authId, phone))
  }

  fun navigateToShare(article: String) {
    navigate(destinations.sizeGuideDestination(article))
  }

  fun navigateToStringArray(stringArray: String) {
    navigate(destinations.webLinkDestination(stringArray))
  }

  fun navigateToUrl(url: String, i: Int) {
    navigate(destinations.videoPlayerDestination(url, i))
  }

  /**
   * The url is passed to deepLinkManager as given, with no checks, before the same
   * inStockDestination navigation.
   */
  fun openUrl(url: String) {
    deepLinkManager.applyLink(url)
    navigate(destinations.inStockDestination())
  }

  fun navigateToQuestion(article: String) {
    navigate(destinations.sharedDestinations(article))
  }

  fun setArticle(article: String) {
    this.article = article
  }

  // Re-emits the current product value to its observers.
  fun retryProduct() {
    // Before any value is posted, value is null and nothing is emitted.
    productState.value?.let { productState.setValue(it) }
  }

  /**
   * getOrNull yields the product only when the holder has a success value; otherwise the method
   * returns without navigating.
   */
  fun shareProduct() {
    val productData = product.value?.getOrNull()
    if (productData != null) {
      // The link is the endpoint URI builder with the product slug appended as one path segment,
      // so a slug of "phone-x" becomes the last segment of the shared address.
      navigate(
          destinations.shareLink(
              endpointRepository.endpointUriBuilder()
                  .appendPath(productData.slug)
                  .build()
                  .toString()
          )
      )
    }
  }

  fun showAlreadyRatedSnackbar() {
    // The block completes with Unit after 500 ms, so the signal's result comes half a second after
    // the call.
    alreadyRatedState.launchLoadData {
      delay(500)
    }
  }

  /**
   * An authorized user goes to the same destination as navigateToArticle; otherwise
   * favoritesDestination is used.
   */
  fun rateProduct(article: String) {
    if (isAuthorized()) {
      navigateToArticle(article)
    } else {
      navigate(destinations.favoritesDestination())
    }
  }

  /**
   * Returns the endpoint string straight from endpointRepository, separate from the builder used
   * in shareProduct.
   */
  fun getEndpoint(): String = endpointRepository.provideEndpoint()

  /**
   * show=true waits 3000 ms and false waits 1000 ms; either way the block ends with true, so show
   * changes only the timing, never the value.
   */
  fun initDescriptionShowSequence(show: Boolean) {
    descriptionShowState.launchLoadData {
      delay(if (show) 3000L else 1000L)
      true
    }
  }

  fun getAuthorizationType() = authorizationType
}
