package pcsub

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.badgedescription.BadgeDescriptionFragment
import ru.ixvaza.app.presentation.gallery.multiple.EvbeRexFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.webview.WebViewFragment
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.views

/** The product card's photo gallery and its label's description sheet, opened from the card in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardGalleryAndLabelsTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aTapOnTheCardsPhotoOpensTheGalleryOnThatPhotoAndItsBackButtonReturnsToTheCard() {
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val media = screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<ViewPager2>(R.id.viewPagerProductMedia)
        // A ViewPager2's only child is its inner RecyclerView, whose rows exist once the adapter
        // has bound them.
        idleUntil { (media.getChildAt(0) as RecyclerView).childCount > 0 }
        // Without smooth scrolling the page is bound on the next idle, so position 1 can be
        // fetched directly.
        media.setCurrentItem(1, false)
        idle()
        // The holder is null if position 1 is not bound, and the test fails here.
        val photo = (media.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        photo.requireViewById<View>(R.id.viewProductImageClickableArea).performClick()
        idleUntil { screenFragment<EvbeRexFragment>(activity)?.view != null }

        assertEquals(R.id.evbeRexFragment, activity.navController.currentDestination?.id)
        val gallery = screenFragment<EvbeRexFragment>(activity)!!.requireView()
        val pager = gallery.requireViewById<ViewPager2>(R.id.viewPagerEvbeRex)
        // The gallery has four pages and starts on index 1, the photo tapped on the card.
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        assertFalse(gallery.requireViewById<View>(R.id.fabVideo).isShown)
        assertFalse(gallery.requireViewById<View>(R.id.fab3D).isShown)
        // the interior button goes to the first interior photo, which follows the product's photos
        gallery.requireViewById<View>(R.id.fabInterior).performClick()
        idle()
        // Index 3 is the last of the four pages.
        assertEquals(3, pager.currentItem)

        val toolbar = gallery.requireViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbarEvbeRex)
        // The first ImageButton in the toolbar is its navigation button.
        views(toolbar).first { it is android.widget.ImageButton }.performClick()
        idle()
        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aTapOnTheCardsLabelShowsItsItemsAndAnItemsLinkOpensItsPage() {
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val labels = screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<RecyclerView>(R.id.recyclerViewLabels)
        idleUntil { hasText(labels, "Выгода") }
        val label = views(labels).first { it is TextView && it.text.toString() == "Выгода" }
        // The label's text view holds no listener itself, so its nearest clickable ancestor gets
        // the click.
        generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The sheet is ready once an item's text is shown.
        idleUntil { screenFragment<BadgeDescriptionFragment>(activity)?.view?.let { hasText(it, "Чехол в подарок") } == true }

        assertEquals(R.id.badgeDescriptionFragment, activity.navController.currentDestination?.id)
        val sheet = screenFragment<BadgeDescriptionFragment>(activity)!!.requireView()
        assertTrue(hasText(sheet, "Выгода"))
        // only an item with a link offers it
        val rows = sheet.requireViewById<RecyclerView>(R.id.recyclerViewBadgeDescription)
        // Only rows attached to the list are searched; first throws if no row shows the name.
        fun actionOf(name: String) = (0 until rows.childCount).map { rows.getChildAt(it) }.first { hasText(it, name) }
            .requireViewById<View>(R.id.textViewBadgeDescriptionAction)
        assertFalse(actionOf("Скидка 5% на наушники").isShown)
        assertTrue(actionOf("Чехол в подарок").isShown)
        actionOf("Чехол в подарок").performClick()
        idleUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }

        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
        val page = screenFragment<WebViewFragment>(activity)!!.requireView().requireViewById<android.webkit.WebView>(R.id.webViewMain)
        // The page loads on a later pass, so the test waits for its URL before checking it.
        idleUntil { shadowOf(page).lastLoadedUrl != null }
        // The URL is the failure message, so a failure shows what was loaded.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.endsWith("/promo/case-gift/"))
    }

}
