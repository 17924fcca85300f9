/*
 * Robolectric tests that drive MainActivity's product card against a backend that each test
 * instance starts for itself and stops after the test. A test reaches the card in one of two ways:
 * it taps a dashboard tile, or it calls openCard to navigate with an article argument. It then
 * polls with idleUntil until the card's view tree shows the expected text, because the backend
 * answers on another thread. cardOf returns null until ProductCardFragment has a view, so every
 * poll tolerates a card that is not there yet. Some tests write LiveData values into
 * ProductCardViewModel by hand to put the card into a chosen state.
 */
package productcard

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.core.result.Result2
import com.google.android.material.chip.Chip
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.productcard.ProductCardViewModel
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.app.presentation.views.StatefulMutableButton
import ru.ixvaza.app.presentation.views.StateViewFlipper
import standin.BackendStandIn
import java.io.IOException
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.views
import testing.openDashboard

/** The view-based product card in MainActivity of the real app, opened from the dashboard, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductCardScreenTest {
    /**
     * JUnit creates a new instance for every test, so each test gets its own backend; start()
     * points the app's endpoints at its url.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun tappingAProductOnTheDashboardOpensItsCardWithTheStandInsNameAndPrice() {
        val activity = start()
        // The tile's name comes from the backend, so the search below waits until it has been
        // drawn.
        idleUntil { hasText(activity.window.decorView, "Наушники Эхо") }
        val tile = views(activity.window.decorView).first { it is android.widget.TextView && it.text.toString() == "Наушники Эхо" }
        // The name's TextView itself is not the clickable part. Walking up its parents finds the
        // first ancestor with a click listener, and that view is clicked. first throws if no
        // ancestor has a listener.
        generateSequence(tile) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The card fragment exists before its product data arrives, so polling for the price
        // inside the card waits for the loaded content.
        idleUntil { cardOf(activity)?.let { hasText(it, "4 990 ₽") } == true }

        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
        val card = cardOf(activity)!!
        // The card's root is a StateViewFlipper; CONTENT rules out that the text was found while
        // the loading or error state was shown.
        assertEquals(StateViewFlipper.State.CONTENT, (card as StateViewFlipper).state)
        assertTrue(hasText(card, "Наушники Эхо"))
        assertTrue(hasText(card, "4 990 ₽"))
    }

    @Test
    fun buyingOnTheCardPutsTheProductIntoTheCartAndOpensTheAddToCartSheetOverIt() {
        val activity = openCard("100100")
        idleUntil { cardOf(activity)?.let { hasText(it, "Смартфон Лира 6") } == true }
        // The same buttonProductBuy id also appears in the floating panel, so the lookup is scoped
        // to viewProductStateDefault first.
        val buy = cardOf(activity)!!.requireViewById<View>(R.id.viewProductStateDefault)
            .requireViewById<StatefulMutableButton>(R.id.buttonProductBuy)
        assertTrue(buy.stateInitial)

        // The click listener sits on the inner view with id button, not on the
        // StatefulMutableButton itself.
        buy.requireViewById<View>(R.id.button).performClick()
        // Both must hold: the button has left its initial state and navigation has reached the
        // add-to-cart sheet.
        idleUntil { !buy.stateInitial && activity.navController.currentDestination?.id == R.id.addToCartFragment }

        assertFalse(buy.stateInitial)
        // the added product's add-to-cart sheet opens over the card
        assertEquals(R.id.addToCartFragment, activity.navController.currentDestination?.id)
        // The previous back stack entry being the card shows that the sheet opened over it instead
        // of replacing it.
        assertEquals(R.id.productCardFragment, activity.navController.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun aFailedAddToCartFromTheFloatingPanelStopsThePanelBuyButtonsSpinner() {
        val activity = openCard("100100")
        idleUntil { cardOf(activity)?.let { hasText(it, "Смартфон Лира 6") } == true }
        // This is the panel's own buy button, found under viewProductPanelBuy, not the one in the
        // default state view.
        val panelBuy = cardOf(activity)!!.requireViewById<View>(R.id.viewProductPanelBuy)
            .requireViewById<StatefulMutableButton>(R.id.buttonProductBuy)
        // The model is scoped to the activity; its cartResultLive is read to see the outcome of
        // adding to the cart.
        val shared = ViewModelProvider(activity)[FeaturedProductsSharedViewModel::class.java]
        // The card has already loaded at this point, so only the later add-to-cart request meets
        // the stopped backend.
        backend.stop() // the add to cart fails

        panelBuy.requireViewById<View>(R.id.button).performClick()
        idleUntil { shared.cartResultLive.value is Result2.Error }

        assertTrue(shared.cartResultLive.value is Result2.Error)
        // After the error the panel button must be enabled again.
        assertTrue(panelBuy.isEnabled)
    }

    @Test
    fun aCardShowsItsSimilarProductsAndVariantsAndAVariantOpensItsCard() {
        val activity = openCard("100100")
        // Searches only the variants list for a Chip with this text. It returns null until the
        // chips are bound.
        fun variant(card: View) = views(card.requireViewById(R.id.recyclerViewModifications)).firstOrNull { it is Chip && it.text.toString() == "256 ГБ" }
        // Waits for both lists, so the similar-products block is checked only after its data has
        // arrived.
        idleUntil { cardOf(activity)?.let { variant(it) != null && hasText(it.requireViewById(R.id.recyclerViewSimilarProducts), "Смартфон Лира 6 Про") } == true }
        val card = cardOf(activity)!!
        // isShown also requires every ancestor to be visible, not just the layout itself.
        assertTrue(card.requireViewById<View>(R.id.linearLayoutSimilarProducts).isShown)

        variant(card)!!.performClick()
        // The name view is taken from the same card after the click. The test therefore expects
        // the variant's product to replace the shown one in place.
        val name = card.requireViewById<TextView>(R.id.textViewProductName)
        idleUntil { name.text.toString() == "Смартфон Лира 6 Про" }

        assertEquals("Смартфон Лира 6 Про", name.text.toString())
    }

    @Test
    fun aVariantWithSomeOfTheShownPhotosShowsOnlyItsOwnPhotos() {
        val activity = openCard("100100")
        // Null until the card, its pager and the pager's adapter all exist.
        fun pages() = cardOf(activity)?.requireViewById<ViewPager2>(R.id.viewPagerProductMedia)?.adapter?.itemCount
        // data.json pcsub: three photos and an interior one
        idleUntil { pages() == 4 }
        // single() fails when the nav host holds no card fragment or more than one.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<ProductCardFragment>().single()
        // The fragment is the owner and its own factory is used, so the provider returns the
        // card's existing model instead of creating a new one.
        val viewModel = ViewModelProvider(fragment, fragment.viewModelFactory)[ProductCardViewModel::class.java]
        // The gallery count of 4 was awaited above, so the product has already loaded as a success
        // here.
        val product = viewModel.product.value!!.getOrNull()!!

        // a variant whose one photo is the first of these
        @Suppress("UNCHECKED_CAST")
        (viewModel.product as MutableLiveData<Result2<ProductV2>>).value =
            Result2.Success(product.copy(media = product.media.copy(gallery = product.media.gallery.take(1), interior = emptyList())))
        // Lets the card rebind its media: 4 pages become 1, because the gallery keeps one item and
        // interior is emptied.
        idle()

        assertEquals(1, pages())
    }

    @Test
    fun aFailedAccessoriesRequestHidesTheAccessoriesButtonButNotTheSimilarProducts() {
        val activity = openCard("100100")
        // Waits until both the similar products and the accessories button are shown, so the
        // failure below comes after both.
        idleUntil { cardOf(activity)?.let { hasText(it.requireViewById(R.id.recyclerViewSimilarProducts), "Смартфон Лира 6 Про") && it.requireViewById<View>(R.id.buttonAccessories).isVisible } == true }
        val card = cardOf(activity)!!
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<ProductCardFragment>().single()
        val viewModel = ViewModelProvider(fragment, fragment.viewModelFactory)[ProductCardViewModel::class.java]

        // the accessories request fails after the similar products have come
        @Suppress("UNCHECKED_CAST")
        (viewModel.accessories as MutableLiveData<Result2<List<ShortProduct>>>).value = Result2.Error(IOException("accessories failed"))
        // Lets the card react to the error before the visibility checks.
        idle()

        assertFalse(card.requireViewById<View>(R.id.buttonAccessories).isVisible)
        assertTrue(card.requireViewById<View>(R.id.linearLayoutSimilarProducts).isShown)
    }

    @Test
    fun anArticleTheShopDoesNotKnowShowsTheCardsErrorState() {
        val activity = openCard("999999")
        // The cast fails if the card has no view yet after openCard's idle.
        val card = cardOf(activity) as StateViewFlipper
        idleUntil { card.state == StateViewFlipper.State.ERROR }

        assertEquals(StateViewFlipper.State.ERROR, card.state)
        assertFalse(hasText(card, "Смартфон Лира 6"))
    }

    /** The card's root view (its flipper between content, loading and error), once the card is on screen. */
    private fun cardOf(activity: MainActivity): View? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.firstOrNull { it is ProductCardFragment }?.view

    /** The card of [article], opened from the dashboard the way its product tiles open it. */
    private fun openCard(article: String): MainActivity {
        val activity = start()
        // The article travels as the "article" argument of the dashboard-to-card action.
        activity.navController.navigate(R.id.action_dashboardFragment_to_fragmentProductCard, bundleOf("article" to article))
        idle()
        return activity
    }

    /** MainActivity on the dashboard graph, with the app's endpoints at the stand-in. */
    private fun start(): MainActivity {
        // This must run before openDashboard, so that the activity's first requests already go to
        // this test's backend.
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        return activity
    }
}
