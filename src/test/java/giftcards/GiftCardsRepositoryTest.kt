package giftcards

import app.injection.AppComponentImpl
import giftcardsdata.GiftCardsRepository
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.giftcards.model.CardNominalDto
import standin.BackendStandIn
import testing.FakeAndroidKeyStore

/** The gift cards repository as the app's component makes it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GiftCardsRepositoryTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theNominalsAreTheStandInsByCardType() = runBlocking {
        val nominals = repository().getGiftCards()

        // Only the digital nominals are compared, in the order the repository returns them.
        assertEquals(listOf(1000, 3000, 5000), nominals.filter { it.type == "digital" }.map(CardNominalDto::nominal))
        // The last element is a physical card, so the physical nominals come after the digital
        // ones in the list.
        assertEquals(CardNominalDto(5000, "physical", "GC-P-5000"), nominals.last())
    }

    @Test
    fun theFaqIsMappedWithItsQuestions() = runBlocking {
        val faq = repository().getFAQ()

        assertEquals("Подарочные карты", faq.title)
        assertEquals(listOf(1, 2), faq.questions.map { it.priority })
        assertEquals("Три года с даты покупки.", faq.questions.first().answer)
    }

    @Suppress("UNCHECKED_CAST")
    private fun repository(): GiftCardsRepository {
        FakeAndroidKeyStore.install()
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        // The provider is read from the component's private field by reflection, with access
        // forced, and its get() builds the repository the way the app would.
        return (component.javaClass.getDeclaredField("giftCardsRepositoryProvider")
            .apply { isAccessible = true }.get(component) as Provider<GiftCardsRepository>).get()
    }
}
