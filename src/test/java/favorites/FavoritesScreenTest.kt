package favorites

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.paging.PagingData
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import orders.shownNumbers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import registration.StandInApp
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

/**
 * The favourites screen's view model (FavoritesViewModel) as the app's factory makes it, signed in, against the
 * backend stand-in: a product put into the favourites with the product card's heart is in its list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aProductAddedWithTheCardsHeartIsInTheFavouritesList() {
        StartLauncher.pointEndpointsAt(backend.url)
        val auth = StandInApp(backend.url).authorizeRepository
        runBlocking { auth.loginViaOTP(PHONE, auth.sendOTP(PHONE).authId, backend.sentCode(PHONE)!!) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.dashboard_graph) },
            null,
        )
        idle()
        activity.navController.navigate(R.id.action_dashboardFragment_to_fragmentProductCard, bundleOf("article" to "100100"))
        idleUntil { cardOf(activity)?.let { hasText(it, "Смартфон Лира 6") } == true }
        val heart = cardOf(activity)!!.requireViewById<LottieButtonView>(R.id.lottieButtonFavorites)
        heart.requireViewById<View>(R.id.clickableBackgroundView).performClick()
        idleUntil { hasText(activity.window.decorView, "Товар добавлен в избранное") }

        val viewModel = appViewModel(backend.url, FavoritesViewModel::class.java)
        idleUntil { viewModel.mutableState.value.products !== emptyFlow<PagingData<FavoritesItem>>() }

        assertEquals(listOf("100100"), shownNumbers(viewModel.mutableState.value.products) { it.product.article })
    }

    private fun cardOf(activity: MainActivity): View? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.firstOrNull { it is ProductCardFragment }?.view

    private companion object {
        const val PHONE = "79035550404"
    }
}
