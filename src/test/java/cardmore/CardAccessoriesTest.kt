/*
 * Opens the card of product 100100 and waits for its accessories button to appear. It then opens
 * the sheet, adds the first accessory that has a cart button, and reads the cart from the
 * activity-scoped FeaturedProductsSharedViewModel.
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
import ru.ixvaza.app.presentation.accessories.dialog.AccessoriesDialogFragment
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import standin.BackendStandIn
import testing.hasText
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.views

/** The card's accessories button opens the accessories the stand-in lists for the product; one goes into the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardAccessoriesTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theCardsAccessoriesOpenWithTheStandInsAccessoriesAndOneGoesIntoTheCart() {
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val button = screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<View>(R.id.buttonAccessories)
        // The click waits until the button is visible, so the test never uses a state the user
        // could not reach.
        idleUntil { button.visibility == View.VISIBLE }
        button.performClick()
        idleUntil { screenFragment<AccessoriesDialogFragment>(activity)?.view?.let { hasText(it, "Наушники Эхо") } == true }
        // The sheet is a navigation destination of its own, so the current destination confirms
        // how it was opened.
        assertEquals(R.id.accessoriesDialog, activity.navController.currentDestination?.id)

        val sheet = screenFragment<AccessoriesDialogFragment>(activity)!!.requireView()
        // This takes the first cart button in the sheet's view tree, and the click goes to its
        // inner view with the id button.
        views(sheet).first { it.id == R.id.mutableButtonCart }.requireViewById<View>(R.id.button).performClick()
        val shared = ViewModelProvider(activity)[FeaturedProductsSharedViewModel::class.java]
        idleUntil { shared.cartDataLive.value?.cartItems?.isNotEmpty() == true }

        // A single click leaves exactly one line, article 300100 at quantity 1.
        assertEquals(listOf("300100" to 1), shared.cartDataLive.value!!.cartItems.map { it.productArticle to it.quantity })
    }
}
