/*
 * Backs the dashboard screen by exposing repository results (banners, tags, brands, loyalty, news,
 * blog posts and product lists) as read-only LiveData and by turning user actions into navigation.
 * Most web actions first give a URL from the website URL provider to the deep link manager, then
 * navigate to the product list destination. Two pieces of state carry across calls: the last
 * authorization flag, which onAuthorizationChanged compares against, and the link stored by
 * openPaymentLink, which openWebLinkOrPending can fall back to.
 */
package ru.ixvaza.app.presentation.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation3.WebsiteUrlProvider
import navigation.SignalLiveData
import app.core.result.Result2
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.app.data.model.main.DashboardInitialData
import ru.ixvaza.app.data.model.main.NewsFeedItem
import ru.ixvaza.app.data.model.main.TechnoBlogItem
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.app.data.model.packages.ApplicationPackages
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel
import app.di.dashboard.DashboardNavigator

class DashboardViewModel(
    private val destinations: DashboardNavigator,
    private val authorizeRepository: AuthorizeRepository,
    private val dashboardRepository: DashboardRepository,
    private val deepLinkManager: DeepLinkManager,
    private val webViewLinkManager: WebsiteUrlProvider
) : BaseViewModel() {

    /**
     * Each private mutable holder below is written only inside this class, and the public property
     * next to it gives observers a read-only view of the same object.
     */
    private val _initialDataLiveData = MutableLiveData<Result2<DashboardInitialData>>()
    val initialData: LiveData<Result2<DashboardInitialData>> = _initialDataLiveData

    private val _newsFeedLiveData = MutableLiveData<Result2<List<NewsFeedItem>>>()
    val newsFeed: LiveData<Result2<List<NewsFeedItem>>> = _newsFeedLiveData

    private val _techBlogLiveData = MutableLiveData<Result2<List<TechnoBlogItem>>>()
    val techBlog: LiveData<Result2<List<TechnoBlogItem>>> = _techBlogLiveData

    private val _getShortProductsLiveData = MutableLiveData<Result2<List<ShortProduct>>>()
    val shortProducts: LiveData<Result2<List<ShortProduct>>> = _getShortProductsLiveData

    private val _getPromoProductsLiveData = MutableLiveData<Result2<List<ShortProduct>>>()
    val promoProducts: LiveData<Result2<List<ShortProduct>>> = _getPromoProductsLiveData

    /**
     * Stays null until the first onAuthorizationChanged call, and that null is how the first call
     * is told apart from a real change.
     */
    private val _authorizedLiveData = MutableLiveData<Boolean>()
    val authorized: LiveData<Boolean> = _authorizedLiveData

    /**
     * Written only by openPaymentLink, with the result of looking up the code kind for the given
     * URL.
     */
    private val _codeKindLiveData = SignalLiveData<Result2<CodeKindWrapper>>()
    val codeKind: LiveData<Result2<CodeKindWrapper>> = _codeKindLiveData

    /**
     * Has no public view. Only openPaymentLink writes it, and only openWebLinkOrPending reads it.
     */
    private val _pendingLink = MutableLiveData<String>()

    /**
     * The link is applied before navigating, so it is already registered with the deep link
     * manager when the product list destination opens. The other web-link methods below follow the
     * same two steps with a different URL.
     */
    fun openMainWebLink() {
        deepLinkManager.applyLink(webViewLinkManager.getBonusesUrl())
        navigate(destinations.productList())
    }

    fun openWebSlugLink(slug: String) {
        deepLinkManager.applyLink(webViewLinkManager.getBrandUrl(slug))
        navigate(destinations.productList())
    }

    fun openWebCartLink() {
        deepLinkManager.applyLink(webViewLinkManager.getBrandsUrl())
        navigate(destinations.productList())
    }

    fun openWebProfileLink() {
        deepLinkManager.applyLink(webViewLinkManager.getCartUrl())
        navigate(destinations.productList())
    }

    fun openMapScreen() {
        navigate(destinations.catalogGraph())
    }

    fun openUrlInApp(url: String) {
        navigate(destinations.listingGraph(url))
    }

    fun openWebLoyaltyLink() {
        deepLinkManager.applyLink(webViewLinkManager.getCompareUrl())
        navigate(destinations.productList())
    }

    fun openWebFavouritesLink() {
        deepLinkManager.applyLink(webViewLinkManager.getFavoritesUrl())
        navigate(destinations.productList())
    }

    fun openWebOrdersLink() {
        deepLinkManager.applyLink(webViewLinkManager.getBlogUrl())
        navigate(destinations.productList())
    }

    fun openWebSupportLink() {
        deepLinkManager.applyLink(webViewLinkManager.getInnovationsCenterUrl())
        navigate(destinations.productList())
    }

    fun openPaymentLink(url: String) {
        // Remembered so that openWebLinkOrPending can fall back to it
        _pendingLink.setValue(url)
        _codeKindLiveData.launchLoadData { dashboardRepository.getCodeKind(url) }
    }

    fun openUrlInBrowser(url: String) {
        navigate(destinations.listingGraph(url))
    }

    fun openWebNotificationsLink() {
        deepLinkManager.applyLink(webViewLinkManager.getNewsUrl())
        navigate(destinations.productList())
    }

    fun openPriceDetails(productV2Price: ProductV2Price) {
        navigate(destinations.priceProduct(productV2Price))
    }

    fun openArticle(article: String) {
        navigate(destinations.productCardByArticle(article))
    }

    fun openCatalogScreen() {
        navigate(destinations.catalogGraph())
    }

    fun openFeedUrl(url: String) {
        navigate(destinations.deepLink(url))
    }

    fun openSupportScreen() {
        navigate(destinations.supportMessageGraph())
    }

    fun openWebSlugLinkAlt(slug: String) {
        deepLinkManager.applyLink(webViewLinkManager.getBlogPostUrl(slug))
        navigate(destinations.productList())
    }

    /**
     * Telegram, VK and YouTube share one destination and differ only in the package constant
     * passed with the URL.
     */
    fun openTelegram(url: String) {
        navigate(destinations.resolveAppLink(ApplicationPackages.TELEGRAM, url))
    }

    fun openVk(url: String) {
        navigate(destinations.resolveAppLink(ApplicationPackages.VK, url))
    }

    fun openWebLinkOrPending(url: String? = null) {
        // An explicit url wins. Without one, the link last stored by openPaymentLink is used, and
        // if neither exists an empty string is applied.
        val link = url ?: _pendingLink.value ?: ""
        deepLinkManager.applyLink(link)
        navigate(destinations.productList())
    }

    fun openYoutube(url: String) {
        navigate(destinations.resolveAppLink(ApplicationPackages.YOUTUBE, url))
    }

    fun onAuthorizationChanged() {
        val authorized = authorizeRepository.isAuthorized()
        // A reload happens only when a previous value exists and differs. For example, null to
        // true only records the flag, true to false triggers loadShortInfo, and false to false
        // does nothing.
        if ((_authorizedLiveData.value != null) && (authorized != _authorizedLiveData.value)) {
            loadShortInfo()
        }
        // Stored after the comparison. Writing it first would make the comparison always see equal
        // values, so no reload would ever run.
        _authorizedLiveData.setValue(authorized)
    }

    fun loadInitialInfo() {
        // The five repository calls are evaluated in order as constructor arguments, and all of
        // them feed one combined result.
        _initialDataLiveData.launchLoadData {
            DashboardInitialData(
                dashboardRepository.getTopBanners(),
                dashboardRepository.getBottomBanners(),
                dashboardRepository.getTags(),
                dashboardRepository.getPopularBrands(),
                dashboardRepository.getUserLoyalty()
            )
        }
        // Each of these is a separate launch with its own holder, so observers of one list are
        // updated independently of the others.
        _newsFeedLiveData.launchLoadData { dashboardRepository.getNewsFeed() }
        _techBlogLiveData.launchLoadData { dashboardRepository.getTechnoBlog() }
        _getShortProductsLiveData.launchLoadData { dashboardRepository.getNewProducts() }
        _getPromoProductsLiveData.launchLoadData { dashboardRepository.getPopularProducts() }
    }

    /**
     * Used when the authorization state flips. It repeats the initial data, news and blog loads
     * but leaves the new and popular product lists as they were.
     */
    fun loadShortInfo() {
        _initialDataLiveData.launchLoadData {
            DashboardInitialData(
                dashboardRepository.getTopBanners(),
                dashboardRepository.getBottomBanners(),
                dashboardRepository.getTags(),
                dashboardRepository.getPopularBrands(),
                dashboardRepository.getUserLoyalty()
            )
        }
        _newsFeedLiveData.launchLoadData { dashboardRepository.getNewsFeed() }
        _techBlogLiveData.launchLoadData { dashboardRepository.getTechnoBlog() }
    }

    fun openProduct(shortProduct: ShortProduct) {
        navigate(destinations.productCard(shortProduct))
    }

    fun openSearchScreen() {
        navigate(destinations.searchGraph())
    }

    fun openBarcodeScanner() {
        navigate(destinations.barcodeScannerGraph())
    }
}
