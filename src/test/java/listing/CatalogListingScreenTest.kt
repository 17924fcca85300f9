/*
 * Drives MainActivity under Robolectric through the catalog tab into a category listing and checks
 * what each tile control does there. Every test starts its own BackendStandIn and stops it in a
 * finally block. Tests reach the listing through openListing, find a product's row with tileOf,
 * then click a view inside that row. Results are checked through the nav controller's destination,
 * the activity-scoped shared view model, the favourites repository, or a web view's last loaded
 * URL. Every check of asynchronous work is wrapped in waitUntil rather than asserted right away.
 */
package listing

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.injection.AppComponentImpl
import catalog.CatalogTabScreens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingProductBlock
import ru.ixvaza.app.presentation.catalog.listing.paging.CatalogListingMediumViewHolder
import ru.ixvaza.app.presentation.catalog.listing.paging.CatalogListingPagingAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.views.LottieButtonView
import ru.ixvaza.app.presentation.views.StatefulMutableButton
import ru.ixvaza.repo.favorites.FavoritesRepository
import standin.BackendStandIn
import testing.provided
import testing.views
import testing.signIn

/**
 * The catalog tab of MainActivity through a department and its group to a category's listing, against the backend
 * stand-in; a tile of the listing opens the product card, its cart button puts the product into the cart.
 */
@RunWith(RobolectricTestRunner::class)
// a screen tall enough for both tiles of the listing at their real size (looks)
@Config(application = IxvazaApp::class, qualifiers = "h1400dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class CatalogListingScreenTest : CatalogTabScreens() {

    @Test
    fun aCategoryOpensTheListingOfItsProducts() {
        // The server is started before the activity so that its URL can be handed to openListing;
        // stopping it in finally frees it even when a wait or assertion throws.
        val backend = BackendStandIn.start()
        try {
            // There is no assertion here: each waitUntil inside openListing is the check, so
            // reaching the listing with both products shown is the pass condition.
            openListing(backend.url)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aTileOpensTheProductCard() {
        val backend = BackendStandIn.start()
        try {
            val activity = openListing(backend.url)
            // The click goes to the row's constraintLayoutRoot child, not to the row view that
            // tileOf returns.
            tileOf(activity, "Смартфон Лира 6 Про").requireViewById<View>(R.id.constraintLayoutRoot).performClick()
            waitUntil("product card") { activity.navController.currentDestination?.id == R.id.productCardFragment }
            // Besides the destination, the card must receive the tapped product's article "100200"
            // as its "article" argument, which separates it from the plain "Смартфон Лира 6"
            // (100100).
            assertEquals("100200", activity.navController.currentBackStackEntry?.arguments?.getString("article"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aTilesCartButtonPutsTheProductIntoTheCartAndOpensTheAddToCartSheet() {
        val backend = BackendStandIn.start()
        try {
            val activity = openListing(backend.url)
            val cart = tileOf(activity, "Смартфон Лира 6").requireViewById<StatefulMutableButton>(R.id.mutableButtonCart)
            // StatefulMutableButton takes the tap on its inner R.id.button child, so the click is
            // sent there.
            cart.requireViewById<View>(R.id.button).performClick()
            // The activity is the ViewModel store, so this is the activity-wide instance; the
            // check relies on the listing writing its cart into that same instance.
            val shared = ViewModelProvider(activity)[FeaturedProductsSharedViewModel::class.java]
            // The cart updates asynchronously, so the test waits for a non-empty item list; after
            // that, the !! on the next line finds a value.
            waitUntil("cart") { shared.cartDataLive.value?.cartItems?.isNotEmpty() == true }
            // Exactly one cart line is expected: article 100100 with quantity 1, so a duplicate
            // add or a wrong product fails here.
            assertEquals(listOf("100100" to 1), shared.cartDataLive.value!!.cartItems.map { it.productArticle to it.quantity })
            // the added product's add-to-cart sheet opens over the listing
            waitUntil("add-to-cart sheet") { activity.navController.currentDestination?.id == R.id.addToCartFragment }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aTilesHeartPutsTheProductIntoTheFavouritesWhoseSnackbarOpensTheFavouritesPage() {
        val backend = BackendStandIn.start()
        try {
            // Sign-in happens before the activity starts, so the listing opens as the signed-in
            // user PHONE.
            signIn(backend, PHONE)
            val activity = openListing(backend.url)
            tileOf(activity, "Смартфон Лира 6").requireViewById<LottieButtonView>(R.id.lottieButtonFavorites)
                .requireViewById<View>(R.id.clickableBackgroundView).performClick()
            // A fresh component is built from the running application, and the repository is taken
            // from it by the name of its provider field.
            val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
            val favourites: FavoritesRepository = provided(component, "repoFavoritesRepositoryProvider")
            // getFavoritesItems is a suspend call, so each poll blocks on it through runBlocking
            // until the list is non-empty.
            waitUntil("favourites") { runBlocking { favourites.getFavoritesItems() }.isNotEmpty() }
            assertEquals(listOf("100100"), runBlocking { favourites.getFavoritesItems() }.map { it.article })
            // the app's own answer, its snackbar, comes in this test: left for later, it would run in the next test
            waitUntil("favourites snackbar") { shownTexts(activity).contains("Товар добавлен в избранное") }
            tap(activity, "Перейти")
            // The expected URL is plain string concatenation, so it matches only when backend.url
            // ends with a slash and the page was loaded at exactly that path.
            waitUntil("favourites page") { pageShown(activity, backend.url + "mobileapp/favorites/") }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aTilesCompareButtonsSnackbarOpensTheComparePage() {
        val backend = BackendStandIn.start()
        try {
            signIn(backend, PHONE)
            val activity = openListing(backend.url)
            tileOf(activity, "Смартфон Лира 6").requireViewById<LottieButtonView>(R.id.lottieButtonCompare)
                .requireViewById<View>(R.id.clickableBackgroundView).performClick()
            waitUntil("compare snackbar") { shownTexts(activity).contains("Товар добавлен к сравнению") }
            tap(activity, "Сравнить")
            waitUntil("compare page") { pageShown(activity, backend.url + "mobileapp/compare/") }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aTileOnceBoundToARequestCardPutsItsCompareButtonBeforeTheCartAgain() {
        val backend = BackendStandIn.start()
        try {
            val activity = openListing(backend.url)
            val tile = tileOf(activity, "Смартфон Лира 6")
            // tileOf climbs to the view whose parent is the RecyclerView, so this cast and
            // getChildViewHolder apply to the listing's list.
            val holder = (tile.parent as RecyclerView).getChildViewHolder(tile) as CatalogListingMediumViewHolder
            // The product data is taken from the paging adapter's current snapshot, so binding
            // reuses exactly what the listing holds for article 100100.
            val item = (holder.bindingAdapter as CatalogListingPagingAdapter).snapshot()
                .filterIsInstance<CatalogListingProductBlock>().map { it.dataExpanded }
                .first { it.listingProduct.article == "100100" }
            // the holder recycled from a product only sold on request (its buttons anchored to the row's start)
            holder.bind(item.copy(listingProduct = item.listingProduct.copy(canBuy = false, canSubscribe = false, canRequestPrice = true)))
            // Binding the normal buyable product after the request-only one checks that bind
            // rewrites the constraints instead of keeping those of the previous product.
            holder.bind(item)
            val compare = tile.requireViewById<View>(R.id.lottieButtonCompare).layoutParams as ConstraintLayout.LayoutParams
            // After the rebind, compare must sit just before the cart button, and the start anchor
            // set for the request-only layout must be cleared to UNSET.
            assertEquals(R.id.mutableButtonCart, compare.endToStart)
            assertEquals(ConstraintLayout.LayoutParams.UNSET, compare.startToEnd)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aCategoryWithoutProductsShowsTheEmptyListingWhoseButtonGoesBack() {
        val backend = BackendStandIn.start()
        try {
            // The path splits from openListing after the group, so the tab is opened here and the
            // same first steps are repeated.
            val activity = openCatalogTab(backend.url)
            waitUntil("departments") { shownTexts(activity).contains("Смартфоны") }
            tap(activity, "Смартфоны")
            waitUntil("its groups") { rows(activity) == listOf("Смартфоны", "Все категории") }
            tapRow(activity, "Смартфоны")
            waitUntil("the group's sections") { rows(activity) == listOf("Смартфоны Лира", "Аксессуары") }
            tapRow(activity, "Аксессуары")
            // "Аксессуары" leads to a level holding only "Чехлы", which BackendStandIn serves with
            // no products.
            waitUntil("the department's own sections") { rows(activity) == listOf("Чехлы") }

            tapRow(activity, "Чехлы")
            waitUntil("listing") { activity.navController.currentDestination?.id == R.id.catalogListingFragment }
            // The empty text is read from resources, so the check follows the app's string rather
            // than a fixed literal.
            waitUntil("empty listing") { shownTexts(activity).contains(activity.getString(R.string.catalog_empty)) }
            tap(activity, activity.getString(R.string.back_to_catalog))
            // The empty listing's button must return to the sub-section screen, not to the catalog
            // root.
            waitUntil("back") { activity.navController.currentDestination?.id == R.id.catalogSubSectionFragment }
        } finally {
            backend.stop()
        }
    }

    /** From the catalog tab through the department "Смартфоны" and its group to the listing of "Смартфоны Лира". */
    private fun openListing(url: String): MainActivity {
        val activity = openCatalogTab(url)
        waitUntil("departments") { shownTexts(activity).contains("Смартфоны") }
        tap(activity, "Смартфоны")
        // Each tap waits for the next screen's exact row list, so a stale screen still showing its
        // old rows is never tapped.
        waitUntil("its groups") { rows(activity) == listOf("Смартфоны", "Все категории") }
        tapRow(activity, "Смартфоны")
        waitUntil("the group's sections") { rows(activity) == listOf("Смартфоны Лира", "Аксессуары") }

        tapRow(activity, "Смартфоны Лира")
        waitUntil("listing") { activity.navController.currentDestination?.id == R.id.catalogListingFragment }
        // Waiting for both names means the paged products have been bound, which tileOf and the
        // later clicks need.
        waitUntil("its products") { shownTexts(activity).containsAll(listOf("Смартфон Лира 6", "Смартфон Лира 6 Про")) }
        return activity
    }

    /** The listing's tile (the product row's card) whose name is [name]. */
    private fun tileOf(activity: MainActivity, name: String): View = views(activity.window.decorView)
        .first { it.id == R.id.textViewProductName && it.isShown && (it as TextView).text.toString() == name }
        .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView } }

    /** Whether a web view on screen has loaded [page]. */
    private fun pageShown(activity: MainActivity, page: String) =
        views(activity.window.decorView).any { it is WebView && shadowOf(it).lastLoadedUrl == page }

    private companion object {
        /**
         * The account both signed-in tests use; each test signs in again against its own fresh
         * server.
         */
        const val PHONE = "79035550303"
    }
}
