/*
 * Builds the product card's view model through appViewModel, pointed at the BackendStandIn
 * backend. It loads product 300100, shares it, and checks that the single navigation command
 * carries the product's page link, built from the backend's URL. The backend is started for each
 * test instance and stopped after each test, so no test sees another's state.
 */
package productcard

import android.content.Intent
import app.core.result.Result2
import navigation.NavigationCommand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardViewModel
import standin.BackendStandIn
import testing.idle
import testing.appViewModel
import testing.idleUntil

/**
 * The product card's view model, made by the app's own view-model factory in MainActivity of the real app,
 * sharing a product loaded from the backend stand-in (the card screen itself: ProductCardScreenTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductCardViewModelTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own backend, and
     * stopBackend shuts it down afterwards.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun sharingALoadedProductOffersItsLinkOnTheShopSite() {
        val viewModel = cardViewModel()
        val commands = mutableListOf<NavigationCommand>()
        // The observer is attached before load, so no command emitted later is missed; the
        // assertion below then needs exactly one command in the list.
        viewModel.navigation.observeForever { commands += it }
        viewModel.load("300100")
        // Sharing is triggered only after the product state reaches Success, so it works on loaded
        // data rather than on a pending load.
        idleUntil { viewModel.product.value is Result2.Success }
        viewModel.shareProduct()
        idle()

        // The command wraps a chooser, and the intent being shared sits in its EXTRA_INTENT extra.
        // For a backend URL "X/" the expected text is "X/product-300100"; trimEnd removes the
        // trailing slash so no double slash appears.
        val chooser = (commands.single() as NavigationCommand.IntentCommand).intent
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(backend.url.trimEnd('/') + "/product-300100", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The view model as the app's fragments get it: from the factory injected into them (here the dashboard's). */
    private fun cardViewModel(): ProductCardViewModel {
        return appViewModel(backend.url, ProductCardViewModel::class.java)
    }
}
