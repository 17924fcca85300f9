/*
 * Signs a user in on BackendStandIn, opens the card of product 100200, follows the link in the
 * card's personal price block to PersonalPriceFragment, and checks the sheet's figures. Each step
 * waits with idleUntil, because the block and the sheet appear only after asynchronous loads.
 * tapText calls the link's ClickableSpan directly in place of the touch that the card's listener
 * would receive.
 */
package sheets

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.productcard.price.PersonalPriceFragment
import standin.BackendStandIn
import testing.hasText
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.signIn

/** The personal price sheet, from the "Подробнее" link of a signed-in user's card of a product with a personal offer, in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardPersonalPriceTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theCardsPersonalPriceLinkOpensTheSheetWithThePriceItsDiscountAndTheFinalPrice() {
        signIn(backend, PHONE)
        val activity = openCard(backend.url, "100200", "Смартфон Лира 6 Про")

        val card = screenFragment<ProductCardFragment>(activity)!!.requireView()
        // findViewById is used here rather than requireViewById, so a view that is not there yet
        // keeps the wait going instead of throwing.
        idleUntil { card.findViewById<View>(R.id.cardViewProductPersonalPriceAuth)?.visibility == View.VISIBLE }
        // The message names the block in the failure report if it is not visible.
        assertEquals("the card's personal price block", View.VISIBLE, card.requireViewById<View>(R.id.cardViewProductPersonalPriceAuth).visibility)
        tapText(card.requireViewById(R.id.textViewProductPersonalPriceAuth), "Подробнее")
        idleUntil { screenFragment<PersonalPriceFragment>(activity)?.view != null }

        assertEquals(R.id.personalPriceDialog, activity.navController.currentDestination?.id)
        val sheet = screenFragment<PersonalPriceFragment>(activity)!!.requireView()
        idleUntil { hasText(sheet, "Персональная скидка") }
        // Worked figures: 39 990 less the 4 000 discount gives 35 990, the final price. Each
        // string must match the shown text exactly, including its minus sign and spaces.
        listOf("39 990 ₽", "Персональная скидка", "−4 000 ₽", "35 990 ₽").forEach {
            assertTrue("the sheet shows $it", hasText(sheet, it))
        }
    }

    /**
     * Clicks the link [text] of [view]. The card reads its links through a touch listener that maps the touch to a
     * letter by the text layout; Robolectric lays the text out without real letter widths, so the click goes to the
     * link's span itself, as that listener would pass it on.
     */
    private fun tapText(view: TextView, text: String) {
        // The offset is one past the link's first letter, so getSpans at that single position
        // lands inside the span. If the text is missing, indexOf gives -1 and the offset becomes
        // 0, and single() then fails unless exactly one clickable span covers that position.
        val offset = view.text.indexOf(text) + 1
        (view.text as Spanned).getSpans(offset, offset, ClickableSpan::class.java).single().onClick(view)
    }

    private companion object {
        const val PHONE = "79035550404"
    }
}
