/*
 * Runs two kinds of check on MainActivity, with endpoints at a BackendStandIn server. The first
 * three tests sign in by phone, tap the dashboard's category tile, its all-categories link or a
 * top banner, and wait for the catalog screens these open. The other tests swap in a fragment
 * factory that makes bare fragments and dialogs, so only the navigation graph decides the outcome.
 * They pass route objects from destination and router classes to open, which navigates each route
 * as its kind of screen would and returns the destination reached. Waiting and screen reading come
 * from CatalogTabScreens.
 */
package dashstories

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.args.PersonalPriceArgs
import app.config.BuildVariant
import app.config.Endpoints
import app.config.ResourcesRepository
import app.di.dashboard.DashboardNavigator
import app.extensions.navigateIfPresent
import app.extensions.tryNavigateDeepLink
import app.navigation3.DeepLinkFactory
import app.navigation3.WebsiteUrlProvider
import app.productreview.ProductReviewRouter
import app.rating2.RateProductDestinations
import catalog.CatalogTabScreens
import catalog.listing.navigation.CatalogListingRouter
import catalog.nav.CatalogSubSectionFragmentArgs
import com.google.android.material.appbar.MaterialToolbar
import launcher.StartLauncher
import navigation.GiftNavigation
import navigation.GiftSelection
import navigation.NavigationCommand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.dashboard.bannners.top.TopBannerAdapter
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.compare.categories.CompareCategoriesDestinations
import ru.ixvaza.compare.products.CompareProductsDestinations
import ru.ixvaza.favorites.FavoritesDestinations
import ru.ixvaza.innovationcenter.listing.InnovationListingDestinations
import ru.ixvaza.profile.orders.presentation.detail.OrderDetailDestinations
import ru.ixvaza.stories.StoriesDestinations
import sbp.SbpApi
import standin.BackendStandIn
import testing.firstEditText
import testing.idle
import testing.tap
import testing.views

/**
 * The dashboard's routes into the catalog, from the signed-in dashboard of the real app, against the backend stand-in; and
 * the links and action ids that the buttons' destination classes build, navigated on the app's graph (nav_graph with its
 * included graphs) as their screens navigate them, to the screens they mean.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DashboardRoutesTest : CatalogTabScreens() {
    /**
     * Each test instance has its own server, and stopBackend stops it.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    @Config(qualifiers = "h1400dp") // a window tall enough for the listing's two tiles
    fun aCategoryTileOpensTheListingOfItsProducts() {
        // signedInDashboard returns only after the categories are shown, so the tile is there to
        // tap.
        val activity = signedInDashboard()
        tapCategory(activity, "Смартфоны")
        // containsAll demands both product names be visible at the same time.
        waitUntil("the listing's products") { shownTexts(activity).containsAll(listOf("Смартфон Лира 6", "Смартфон Лира 6 Про")) }

        assertEquals(R.id.catalogListingFragment, activity.navController.currentDestination?.id)
        // The tile passes /catalog/1 with no trailing slash as the listing's url argument.
        assertEquals("/catalog/1", activity.navController.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun allCategoriesOpensTheCatalogWithTheShopsDepartments() {
        val activity = signedInDashboard()
        // performClick runs the click listener directly, without a touch event.
        activity.requireViewById<View>(R.id.layoutCategoriesAll).performClick()
        waitUntil("the catalog's departments") { shownTexts(activity).containsAll(listOf("Смартфоны", "Ноутбуки", "Наушники")) }

        assertEquals(R.id.rootCatalogFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aDepartmentsBannerOpensTheSubsectionOfTheDepartmentTheCatalogHolds() {
        val activity = signedInDashboard()
        activity.requireViewById<View>(R.id.layoutCategoriesAll).performClick()
        waitUntil("the catalog's departments") { shownTexts(activity).containsAll(listOf("Смартфоны", "Ноутбуки")) }
        // Goes back to the dashboard after the catalog has shown its departments.
        activity.onBackPressedDispatcher.onBackPressed()
        val pager = activity.requireViewById<ViewPager2>(R.id.viewPagerTopBanners)
        // The first child of ViewPager2 is its RecyclerView. The wait lasts until the current page
        // has a bound view holder.
        waitUntil("the top banners") { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem) != null }

        // the banner on screen, each of the stand-in's two a department's (data.json banners.row_1)
        val department = mapOf("/catalog/1/" to "Смартфоны", "/catalog/2/" to "Ноутбуки")
            .getValue((pager.adapter as TopBannerAdapter).currentList[pager.currentItem].url)
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
            .requireViewById<View>(R.id.viewAdvertisingClickableArea).performClick()
        // The destination must match and the rows must be exactly the banner's department, e.g.
        // ["Ноутбуки"] for a /catalog/2/ banner.
        waitUntil("the department's subsection") {
            activity.navController.currentDestination?.id == R.id.catalogSubSectionFragment && rows(activity) == listOf(department)
        }

        // The toolbar title must be the department name found from the banner's url.
        assertEquals(department, activity.requireViewById<MaterialToolbar>(R.id.toolbarCatalogSubSection).title)
    }

    @Test
    fun theComposeScreensButtonsOpenTheScreensTheyMean() {
        // Screens here are bare fragments, so only the destination ids and arguments are checked.
        val nav = plainScreens()
        val res = ResourcesRepository(RuntimeEnvironment.getApplication())
        val links = DeepLinkFactory(res)
        val endpoints = Endpoints(RuntimeEnvironment.getApplication(), res, BuildVariant())
        val website = WebsiteUrlProvider(endpoints, res)

        // The favorites screen's game route must reach gameOfferFragment.
        assertEquals(R.id.gameOfferFragment, nav.open(FavoritesDestinations(res, links, website, DeepLinkManager(endpoints)).gameDestination()))
        for (section in listOf(CompareCategoriesDestinations(res, links).sectionDestination("11", "Смартфоны Лира"),
            CompareProductsDestinations(res, links).getSectionDestination("11", "Смартфоны Лира"))) {
            // Both classes build a section route, and each must reach the listing.
            assertEquals(R.id.catalogListingFragment, nav.open(section))
            // Compares url and sectionTitle as one pair, so a failure shows both.
            assertEquals("/catalog/11/" to "Смартфоны Лира", nav.argument("url") to nav.argument("sectionTitle"))
        }

        val stories = StoriesDestinations(res, links)
        assertEquals(R.id.compareCategoriesFragment, nav.open(stories.compare()))
        // The profile must sit directly beneath the compare screen on the back stack.
        assertEquals(R.id.profileFragment, nav.previousBackStackEntry?.destination?.id)
        assertEquals(R.id.favoritesFragment, nav.open(stories.favorites()))
        assertEquals(R.id.profileFragment, nav.previousBackStackEntry?.destination?.id)
        assertEquals(R.id.orderDetailFragment, nav.open(stories.order("1001")))
        // Checks the order id and the orders list beneath the detail as one pair.
        assertEquals("1001" to R.id.ordersFragment, nav.argument("orderId") to nav.previousBackStackEntry?.destination?.id)
        assertEquals(R.id.catalogListingFragment, nav.open(stories.listing("/catalog/21/")))
        // The listing must be opened over the catalog root, with the link's url as its argument.
        assertEquals("/catalog/21/" to R.id.rootCatalogFragment, nav.argument("url") to nav.previousBackStackEntry?.destination?.id)

        // An empty string passed to chat still reaches personalConsultantFragment.
        assertEquals(R.id.personalConsultantFragment, nav.open(OrderDetailDestinations(res, links, SbpApi()).chat("")))

        val innovation = InnovationListingDestinations(res, links)
        // A price with default 1000 and marketing 900, all other fields zero.
        val price = ProductV2Price(default = 1000, marketing = 900, old = 0, benefit = 0, personalOfferPrice = 0, discounts = emptyList())
        assertEquals(R.id.personalPriceDialog, nav.open(innovation.priceInfo(price)))
        // The price read back from the dialog's arguments must equal the one passed.
        assertEquals(price, PersonalPriceArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).productV2)
        // updatingRoute(true) must reach arrivalSuccessDialogFragment.
        assertEquals(R.id.arrivalSuccessDialogFragment, nav.open(innovation.updatingRoute(true)))
    }

    @Test
    fun theViewScreensButtonsOpenTheScreensTheyMean() {
        val nav = plainScreens()
        val res = ResourcesRepository(RuntimeEnvironment.getApplication())
        val links = DeepLinkFactory(res)

        for (department in listOf(DashboardNavigator(RuntimeEnvironment.getApplication(), res, links).deepLink("/catalog/1/"),
            navigation.Destinations(links, res).catalogSection("/catalog/1/"))) {
            // Both builders of the /catalog/1/ link must reach the subsection.
            assertEquals(R.id.catalogSubSectionFragment, nav.open(department))
            // The name argument must arrive as an empty string.
            assertEquals("", CatalogSubSectionFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).name)
        }

        // after sign-in from the reviews: the dashboard, the card, its reviews; then rate, the thanks for a low mark, "write to us"
        val reviews = ProductReviewRouter(links)
        // With true, createFlow opens the reviews over productCardFragment.
        assertEquals(R.id.productReviewFragment, nav.open(reviews.createFlow("100100", true)))
        // The article, the showDialog flag as text and the screen beneath are compared together.
        assertEquals(listOf("100100", "true", R.id.productCardFragment), listOf(nav.argument("article"), nav.currentBackStackEntry!!.arguments!!.getBoolean("showDialog").toString(), nav.previousBackStackEntry?.destination?.id))
        // openReviewsFor("100100") must reach rateProductFragment.
        assertEquals(R.id.rateProductFragment, nav.open(reviews.openReviewsFor("100100")))
        // A mark of 2 must reach rateProductSuccessFragment.
        assertEquals(R.id.rateProductSuccessFragment, nav.open(RateProductDestinations().rateDestination("100100", 2)))
        assertEquals(R.id.feedbackFragment, nav.open(RateProductDestinations().feedbackDestination()))

        val listing = CatalogListingRouter(links)
        // The arrival routes are opened only after navigating to listing_graph.
        nav.navigate(R.id.listing_graph)
        assertEquals(R.id.arrivalFragment, nav.open(listing.arrival("100100")))
        assertEquals("100100", nav.argument("article"))
        // Pops the arrival screen before opening the success dialog's route.
        nav.popBackStack()
        assertEquals(R.id.arrivalSuccessDialogFragment, nav.open(listing.arrivalSuccess()))
    }

    @Test
    fun theOrdersScreensButtonsOpenSignInAndTheGameNotAnOrder() {
        val nav = plainScreens()
        val orders = r80.Destinations(ResourcesRepository(RuntimeEnvironment.getApplication()))

        // refreshScreen must reach phoneInputFragment.
        assertEquals(R.id.phoneInputFragment, nav.open(orders.refreshScreen()))
        // supportScreen must reach gameOfferFragment.
        assertEquals(R.id.gameOfferFragment, nav.open(orders.supportScreen()))
        assertEquals(R.id.orderDetailFragment, nav.open(orders.orderDetails("1001")))
    }

    /** MainActivity on the app's graph, its screens opened as plain fragments and dialogs: only where the routes lead counts. */
    private fun plainScreens(): NavController {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        // Set before setGraph, so every screen the graph opens comes from this factory: a bare
        // DialogFragment for dialog classes and a bare Fragment otherwise. The app's screen
        // classes are never instantiated.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (DialogFragment::class.java.isAssignableFrom(loadFragmentClass(classLoader, className))) DialogFragment() else Fragment()
        }
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        // Lets the registration graph settle before routes are navigated from it.
        idle()
        return activity.navController
    }

    /** Navigates [route] as the Compose screens (ComposeFragmentUtils) and the view screens (BaseFragment) do; the screen it reached. */
    private fun NavController.open(route: Any): Int? {
        // Navigates each route type the way its kind of screen does. DirectionCommand and
        // CompositeTarget must resolve through tryNavigateDeepLink, or the assertion fails.
        // NavigateCommand goes through navigateIfPresent with no check. Any other object is
        // rejected.
        when (route) {
            is GiftSelection.Link -> navigate(route.deepLinkRequest, route.navOptions)
            is GiftSelection.Chain -> route.items.forEach { navigate(it.deepLinkRequest, it.navOptions) }
            is GiftSelection.NavigateWithOptions -> GiftNavigation.navigateWithOptions(this, route.destination, route.args, route.options)
            is NavigationCommand.DirectionCommand -> assertTrue(tryNavigateDeepLink(route.destination, route.arguments))
            is NavigationCommand.CompositeTarget -> route.commands.forEach { assertTrue(tryNavigateDeepLink(it.destination, it.arguments)) }
            is NavigationCommand.NavigateCommand -> navigateIfPresent(route.destination, route.arguments)
            else -> throw AssertionError("not a route: $route")
        }
        // Idles so the navigation settles before the destination is read.
        idle()
        return currentDestination?.id
    }

    /**
     * Reads a String argument of the current entry. It is null when the argument is missing or is
     * not a String.
     */
    private fun NavController.argument(name: String) = currentBackStackEntry?.arguments?.getString(name)

    /** The category tile named [name]: its clickable area over the picture and the name. */
    private fun tapCategory(activity: MainActivity, name: String) {
        // Searches only inside recyclerViewCategories for a title with exactly this name. The
        // clickable area is found through the title's parent.
        val title = views(activity.requireViewById(R.id.recyclerViewCategories))
            .first { it.id == R.id.textViewArticleTitle && (it as TextView).text.toString() == name }
        (title.parent as View).requireViewById<View>(R.id.viewClickableArea).performClick()
    }

    /** MainActivity through sign-in by phone to the dashboard, loaded from the stand-in. */
    private fun signedInDashboard(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        // Each wait moves on only once the previous step has reached its screen.
        waitUntil("phone input") { activity.navController.currentDestination?.id == R.id.phoneInputFragment }
        activity.requireViewById<EditText>(R.id.textInputEditTextPhone).setText("9001234567")
        tap(activity.requireViewById<View>(R.id.buttonPhoneSendCode).requireViewById<View>(R.id.button))
        waitUntil("code input") { activity.navController.currentDestination?.id == R.id.smsVerifyFragment }
        // Types the code the server issued for this number into the first EditText of the code
        // indicator.
        firstEditText(activity.requireViewById(R.id.indicatorView))!!.setText(backend.sentCode("79001234567"))
        // Waits for both the dashboard destination and a category name, so the dashboard's data is
        // on screen before the tests tap it.
        waitUntil("dashboard") {
            activity.navController.currentDestination?.id == R.id.dashboardFragment && shownTexts(activity).contains("Смартфоны")
        }
        return activity
    }
}
