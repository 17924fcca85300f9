/*
 * Tests FavoritesViewModel as appViewModel builds it, with a backend started per test and a
 * signed-in account. One test adds a favourite through the product card's heart, and the other
 * seeds one through the repository. Both wait until the state's products flow has been replaced,
 * then read it with shownNumbers. The second test also collects the view model's effects on the
 * main scope while issuing a CompareClick, so the snackbar effect it emits is caught.
 */
package favorites

import android.view.View
import androidx.core.os.bundleOf
import androidx.paging.PagingData
import app.injection.AppComponentImpl
import favoritesui.FavoritesAction
import favoritesui.FavoritesEffect
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import ru.ixvaza.repo.compare.CompareRepository
import ru.ixvaza.repo.favorites.FavoritesRepository
import testing.provided
import kotlinx.coroutines.runBlocking
import orders.shownNumbers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.views.LottieButtonView
import ru.ixvaza.favorites.FavoritesViewModel
import favoritesmodel.FavoritesItem
import standin.BackendStandIn
import testing.appViewModel
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.signIn

/**
 * The favourites screen's view model (FavoritesViewModel) as the app's factory makes it, signed in, against the
 * backend stand-in: a product put into the favourites with the product card's heart is in its list; the list's compare
 * button puts a favourite into the compare list and offers the compare page in its snackbar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aProductAddedWithTheCardsHeartIsInTheFavouritesList() {
        signIn(backend, PHONE)
        val activity = openDashboard()
        idle()
        // Opens the card the way a dashboard tile does, with an "article" argument.
        activity.navController.navigate(R.id.action_dashboardFragment_to_fragmentProductCard, bundleOf("article" to "100100"))
        idleUntil { cardOf(activity)?.let { hasText(it, "Смартфон Лира 6") } == true }
        val heart = cardOf(activity)!!.requireViewById<View>(R.id.constraintLayoutMenu).requireViewById<LottieButtonView>(R.id.lottieButtonFavorites)
        heart.requireViewById<View>(R.id.clickableBackgroundView).performClick()
        // The card's snackbar text is the sign that the add has finished before the view model is
        // built.
        idleUntil { hasText(activity.window.decorView, "Товар добавлен в избранное") }

        val viewModel = appViewModel(backend.url, FavoritesViewModel::class.java)
        // emptyFlow() returns one shared object, so comparing by identity tells when the view
        // model has put a real paging flow in place.
        idleUntil { viewModel.mutableState.value.products !== emptyFlow<PagingData<FavoritesItem>>() }

        // shownNumbers maps each shown item through the lambda; here the single favourite is
        // article "100100".
        assertEquals(listOf("100100"), shownNumbers(viewModel.mutableState.value.products) { it.product.article })
    }

    @Test
    fun theListsCompareButtonPutsTheFavouriteIntoTheCompareListAndOffersTheComparePage() {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        // Seeded before the view model exists, so its first load contains the favourite.
        runBlocking { provided<FavoritesRepository>(component, "repoFavoritesRepositoryProvider").addToFavorites(listOf("1001")) }
        val viewModel = appViewModel(backend.url, FavoritesViewModel::class.java)
        idleUntil { viewModel.mutableState.value.products !== emptyFlow<PagingData<FavoritesItem>>() }
        val items = mutableListOf<FavoritesItem>()
        // Called for the lambda's side effect, which fills items with the shown FavoritesItem
        // objects; the returned articles are not used.
        shownNumbers(viewModel.mutableState.value.products) { items += it; it.product.article }
        val effects = mutableListOf<Any>()
        // Collection starts before the action is sent and runs on the main dispatcher, which
        // idleUntil drives, so the emitted effect reaches the list.
        val collecting = MainScope().launch { viewModel.getEffects().collect { effects += it } }

        // single() requires the list to hold exactly one favourite.
        viewModel.onAction(FavoritesAction.CompareClick(items.single()))
        idleUntil { effects.isNotEmpty() }
        // Stops the collector so it does not outlive the test.
        collecting.cancel()

        // Exactly one effect must arrive, and the cast fails unless it is a Snackbar.
        val snackbar = effects.single() as FavoritesEffect.Snackbar
        assertEquals(listOf("Товар добавлен к сравнению", "Сравнить"), listOf(snackbar.message, snackbar.action))
        // The compare list is keyed by productId, "1001" here.
        assertEquals(listOf("1001"), runBlocking { provided<CompareRepository>(component, "repoCompareRepositoryProvider").getCompareItems() }.map { it.productId })
    }

    /**
     * Screen fragments live in the nav host's child fragment manager; the result is null until a
     * ProductCardFragment with a view is there.
     */
    private fun cardOf(activity: MainActivity): View? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.firstOrNull { it is ProductCardFragment }?.view

    private companion object {
        const val PHONE = "79035550404"
    }
}
