/*
 * Drives the card of product 100200 through three screens: the accessories sheet, its categories
 * and one category's list. At each step it checks the NavController's destination and the texts on
 * screen, and it ends by reading the cart from the activity's shared view model. Every step waits
 * with idleUntil on a view condition, because the data arrives from the backend asynchronously.
 */
package cardmore

import android.view.View
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.accessories.category.AccessoriesCategoryFragment
import ru.ixvaza.app.presentation.accessories.dialog.AccessoriesDialogFragment
import ru.ixvaza.app.presentation.accessories.list.AccessoriesListFragment
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import standin.BackendStandIn
import testing.hasText
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.views

/**
 * The accessories sheet's "all" (shown above 8 accessories; its handler is run here with the stand-in's two) opens the
 * categories of the product's accessories, a category its accessories, and one of them goes into the cart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardAccessoriesListTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own backend, and
     * stopBackend stops it afterwards.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theSheetsAllOpensTheCategoriesAndACategorysAccessoryGoesIntoTheCart() {
        // data.json cardmore.accessories: 100200 has 300100 (Наушники) and 200100 (Ноутбуки)
        val activity = openCard(backend.url, "100200", "Смартфон Лира 6 Про")
        val button = screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<View>(R.id.buttonAccessories)
        // The click waits until the button is visible, so it never lands on a button that is still
        // hidden.
        idleUntil { button.visibility == View.VISIBLE }
        button.performClick()
        idleUntil { screenFragment<AccessoriesDialogFragment>(activity)?.view?.let { hasText(it, "Ноутбук Сокол 14") } == true }
        // performClick runs the layout's listener whether or not the layout is shown, so the "all"
        // path is reached even with only two accessories.
        screenFragment<AccessoriesDialogFragment>(activity)!!.requireView().requireViewById<View>(R.id.layoutAccessoriesAll).performClick()

        idleUntil { screenFragment<AccessoriesCategoryFragment>(activity)?.view?.let { hasText(it, "Ноутбуки") } == true }
        assertEquals(R.id.accessoriesCategoryFragment, activity.navController.currentDestination?.id)
        val categories = screenFragment<AccessoriesCategoryFragment>(activity)!!.requireView()
        // The categories come out as "Ноутбуки" then "Наушники", the reverse of the order in the
        // comment at the test's start. Only views with the title id are compared, so other texts
        // in the view are ignored.
        assertEquals(listOf("Ноутбуки", "Наушники"), views(categories).filter { it.id == R.id.textViewAccessoriesCategoryTitle }
            .map { (it as android.widget.TextView).text.toString() })
        // The click goes to the title's parent, the row holding it, not to the text view itself.
        views(categories).first { it.id == R.id.textViewAccessoriesCategoryTitle && hasText(it, "Наушники") }.let { it.parent as View }.performClick()

        idleUntil { screenFragment<AccessoriesListFragment>(activity)?.view?.let { hasText(it, "Наушники Эхо") } == true }
        assertEquals(R.id.accessoriesListFragment, activity.navController.currentDestination?.id)
        val list = screenFragment<AccessoriesListFragment>(activity)!!.requireView()
        // The laptop belongs to the other category, so its absence shows the list holds only the
        // chosen category.
        assertEquals(false, hasText(list, "Ноутбук Сокол 14"))
        // mutableButtonCart is a wrapper, and the click goes to its inner view with the id button.
        views(list).first { it.id == R.id.mutableButtonCart }.requireViewById<View>(R.id.button).performClick()
        // ViewModelProvider on the activity returns the activity-scoped instance, which is where
        // the test reads the cart.
        val shared = ViewModelProvider(activity)[FeaturedProductsSharedViewModel::class.java]
        idleUntil { shared.cartDataLive.value?.cartItems?.isNotEmpty() == true }

        // Exactly one line, article 300100 at quantity 1, so the single click added the headphones
        // and nothing else.
        assertEquals(listOf("300100" to 1), shared.cartDataLive.value!!.cartItems.map { it.productArticle to it.quantity })
    }
}
