/*
 * Runs MainActivity with native graphics, so views get real sizes, and checks geometry rather than
 * content. The first test requires the first tile, its name and its price to have non-zero size
 * and a visible rectangle. The second requires the card's current price and personal price not to
 * intersect. Both rectangles come from onScreen, which turns a view's screen position and size
 * into a Rect. A backend is started per test instance and stopped after each test.
 */
package looks

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogTabScreens
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import standin.BackendStandIn
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.signIn
import testing.views

/**
 * What a user sees, laid out as on a device (real text measures): the listing's tiles take room on screen, and the
 * card's price block places the price and the personal price apart, in MainActivity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ScreenLayoutTest : CatalogTabScreens() {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theListingsFirstTileIsLaidOutOnScreenWithItsNameAndPrice() {
        // This is the same walk as the listing tests: from the department to the section
        // "Смартфоны Лира".
        val activity = openCatalogTab(backend.url)
        waitUntil("departments") { shownTexts(activity).contains("Смартфоны") }
        tap(activity, "Смартфоны")
        waitUntil("its groups") { rows(activity) == listOf("Смартфоны", "Все категории") }
        tapRow(activity, "Смартфоны")
        waitUntil("the group's sections") { rows(activity) == listOf("Смартфоны Лира", "Аксессуары") }
        tapRow(activity, "Смартфоны Лира")
        waitUntil("its products") { shownTexts(activity).contains("Смартфон Лира 6") }

        val name = views(activity.window.decorView)
            .first { it.id == R.id.textViewProductName && it.isShown && (it as TextView).text.toString() == "Смартфон Лира 6" }
        // The tile is the name's ancestor whose parent is the RecyclerView, which makes it the row
        // view itself.
        val tile = generateSequence(name) { it.parent as? View }.first { it.parent is RecyclerView }
        val price = tile.requireViewById<View>(R.id.textViewPriceDiscount)
        listOf(tile, name, price).forEach {
            // getGlobalVisibleRect returns false when no part of the view is visible, so a view
            // clipped out of sight fails just like a zero-size one. The message carries the view's
            // rectangle.
            assertTrue("${it.javaClass.simpleName} on screen: ${onScreen(it)}", it.width > 0 && it.height > 0 && it.getGlobalVisibleRect(Rect()))
        }
    }

    @Test
    fun theCardsPriceAndPersonalPriceTextsDoNotOverlap() {
        // The user signs in before the card opens. The test then waits until the personal price
        // card, cardViewProductPersonalPriceAuth, is shown.
        signIn(backend, PHONE)
        val activity = openCard(backend.url, "100200", "Смартфон Лира 6 Про")
        val card = screenFragment<ProductCardFragment>(activity)!!.requireView()
        // findViewById can return null before that block exists, hence the safe call.
        idleUntil { card.findViewById<View>(R.id.cardViewProductPersonalPriceAuth)?.isShown == true }

        val price = onScreen(card.requireViewById(R.id.textViewCurrentPrice))
        val personal = onScreen(card.requireViewById(R.id.textViewProductPersonalPriceAuth))
        assertFalse("price $price", price.isEmpty)
        assertFalse("personal price $personal", personal.isEmpty)
        // Rect.intersects is true only when the overlap has positive area, so two texts that
        // merely touch at an edge pass.
        assertFalse("price $price and personal price $personal overlap", Rect.intersects(price, personal))
    }

    private fun onScreen(view: View): Rect {
        // getLocationOnScreen fills in x, then y, of the top-left corner. For example, a view at
        // (16, 200) that is 100 by 40 gives Rect(16, 200, 116, 240).
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    private companion object {
        const val PHONE = "79035552828"
    }
}
