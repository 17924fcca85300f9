package giftcards

import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory
import launcher.StartLauncher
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
import ru.ixvaza.giftcards.GiftCardsFragment
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard
import standin.BackendStandIn
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.signIn

/**
 * The gift cards screen (GiftCardsFragment and its view model) opened, signed in, by the ixvaza://gift_cards deep link
 * that DeepLinkFactory.giftCards builds for the stories' gift cards link, against the backend stand-in: once loaded it
 * holds a card of each type with the stand-in's nominals for that type, the first one chosen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GiftCardsScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theScreenLoadsACardOfEachTypeWithTheStandInsNominals() {
        signIn(backend, "79001234567")
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        activity.navController.navigate(DeepLinkFactory(ResourcesRepository(activity)).giftCards())
        idleUntil { shownFragment(activity) is GiftCardsFragment }
        val viewModel = (shownFragment(activity) as GiftCardsFragment).viewModel
        idleUntil { viewModel.mutableState.value.loadState == null }

        val state = viewModel.mutableState.value
        assertEquals(null, state.loadState)
        val digital = state.cards[CardType.DIGITAL]!!.single() as GiftCard.DigitalCard
        assertEquals(listOf(1000, 3000, 5000), digital.nominals.map { it.value })
        assertEquals(1000, digital.customNominal)
        val physical = state.cards[CardType.PHYSICAL]!!.single() as GiftCard.PhysicalCard
        assertEquals(listOf("GC-P-1000", "GC-P-5000"), physical.nominals.map { it.article })
        assertEquals(1000, physical.selectedNominal?.value)
    }

    private fun shownFragment(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()
}
