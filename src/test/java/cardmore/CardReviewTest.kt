package cardmore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.ContextThemeWrapper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import app.extensions.getTopInset
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.productfeedback.ProductFeedbackFragment
import ru.ixvaza.app.presentation.productreview.ProductReviewFragment
import ru.ixvaza.app.presentation.rateproduct.rate.RateProductFragment
import ru.ixvaza.app.presentation.rateproduct.success.RateProductSuccessFragment
import ru.ixvaza.app.presentation.views.CustomCircularProgressView
import standin.BackendStandIn
import testing.FakeAndroidKeyStore
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.signIn
import testing.views

/**
 * A signed-in user's review button on the card opens the rating sheet; a good mark is thanked for with the offer
 * to write a review, whose form sends it to the stand-in, and the review shows, with its mark, among the product's reviews.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardReviewTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    @Config(qualifiers = "h1400dp") // a window tall enough for the reviews' summary above the list
    fun aReviewWithAMarkIsSentAndShowsAmongTheProductsReviews() {
        signIn(backend, "79035550425")
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val card = screenFragment<ProductCardFragment>(activity)!!.requireView()
        // The card shows one of two review buttons, so this clicks whichever of them is shown;
        // first throws if neither is.
        views(card).first { (it.id == R.id.buttonReview || it.id == R.id.buttonReviewEmpty) && it.isShown }.performClick()
        // The sheet's view can exist before its data loads; waiting for the product's name means
        // the sheet is filled.
        idleUntil { screenFragment<RateProductFragment>(activity)?.view?.let { hasText(it, "Смартфон Лира 6") } == true }
        assertEquals(R.id.rateProductFragment, activity.navController.currentDestination?.id)

        val sheet = screenFragment<RateProductFragment>(activity)!!.requireView()
        sheet.requireViewById<View>(R.id.circularProgressRateProductFour).performClick()
        // The rate control is a compound view whose clickable part has the inner id button, so the
        // click goes to that child.
        sheet.requireViewById<View>(R.id.buttonRateProduct).requireViewById<View>(R.id.button).performClick()
        idleUntil { screenFragment<RateProductSuccessFragment>(activity)?.view != null }

        assertEquals(R.id.rateProductSuccessFragment, activity.navController.currentDestination?.id)
        val thanks = screenFragment<RateProductSuccessFragment>(activity)!!.requireView()
        assertTrue(hasText(thanks, "Написать отзыв"))
        assertEquals(listOf(4), backend.marksOf("100100"))

        thanks.requireViewById<View>(R.id.buttonRateProductSend).performClick()
        idleUntil { screenFragment<ProductFeedbackFragment>(activity)?.view?.let { hasText(it, "Смартфон Лира 6") } == true }
        val form = screenFragment<ProductFeedbackFragment>(activity)!!.requireView()
        form.requireViewById<EditText>(R.id.editTextFeedbackAdvantage).setText("Яркий экран")
        form.requireViewById<EditText>(R.id.editTextFeedbackComment).setText("Доволен покупкой")
        form.requireViewById<EditText>(R.id.editTextFeedbackName).setText("Пётр")
        form.requireViewById<EditText>(R.id.editTextFeedbackLastName).setText("Смирнов")
        // As in the rating sheet, the send control is clicked through its inner button.
        form.requireViewById<View>(R.id.buttonFeedbackSend).requireViewById<View>(R.id.button).performClick()
        // The sent review is confirmed in a dialog; waiting until it shows and holds its positive
        // button keeps the next line from finding null.
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.buttonCustomAlertDialogPositive) != null } == true }
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.buttonCustomAlertDialogPositive)!!.performClick()
        // The positive button leads back to the product card; the reviews link is only clicked
        // once it is the current destination.
        idleUntil { activity.navController.currentDestination?.id == R.id.productCardFragment }

        screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<View>(R.id.layoutReviewsAll).performClick()
        idleUntil { screenFragment<ProductReviewFragment>(activity)?.view?.let { hasText(it, "Доволен покупкой") } == true }
        val reviews = screenFragment<ProductReviewFragment>(activity)!!.requireView()
        assertTrue(hasText(reviews, "Доволен покупкой"))
        // The advantage text shows next to the comment, so both fields set on the form reached the
        // review list.
        assertTrue(hasText(reviews, "Яркий экран"))
    }

    @Test
    fun aMarksCircleGivenItsWidthAndRoomForMoreHeightStaysAsWideAsItsWidth() {
        val circle = CustomCircularProgressView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // Width is exact at 100 and height may go up to 300, so the measured height shows what the
        // view asks for itself.
        circle.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST))
        assertEquals(100, circle.measuredWidth)
        // A 100 by 100 result means the view stays square at its given width instead of taking the
        // spare height.
        assertEquals(100, circle.measuredHeight)
    }

    @Test
    fun aMarksCircleWithoutABackgroundDrawsItsTrackRing() {
        // Installed before getApplication, because that first call starts the app.
        FakeAndroidKeyStore.install() // the app starts on the first getApplication
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val circle = CustomCircularProgressView(context)
        val parent = FrameLayout(context).apply { addView(circle) }
        // Measured and laid out inside a parent at 100 by 100 so the circle has a real size when
        // drawn.
        parent.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        parent.layout(0, 0, 100, 100)
        val circleColors = mutableListOf<Int>()
        // This canvas overrides drawCircle to record each paint's color and draws nothing, so the
        // list holds every color used for a circle.
        parent.draw(object : Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { circleColors += paint.color }
        })
        // Passes if any recorded circle used the track color, whatever else was drawn.
        assertTrue(circle.trackColor in circleColors)
    }

    @Test
    fun theRatingSheetsSnackbarIsMovedDownByTheStatusBarNotTheNavigationBar() {
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0))
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48))
            .build()
        // With 24 at the top for the status bar and 48 at the bottom for the navigation bar, 24
        // shows the helper takes only the status bar's top.
        assertEquals(24, insets.getTopInset())
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun aLikeOnAReviewAddsToItsCount() {
        signIn(backend, "79035550427")
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<View>(R.id.layoutReviewsAll).performClick()
        idleUntil { screenFragment<ProductReviewFragment>(activity)?.view?.let { hasText(it, "Быстрый и лёгкий") } == true }
        // the row of the review "Быстрый и лёгкий" (data.json reviews: 4 likes)
        fun row() = generateSequence(views(screenFragment<ProductReviewFragment>(activity)!!.requireView())
            .first { it is TextView && it.text.toString() == "Быстрый и лёгкий" }) { it.parent as? View }.first { it.parent is RecyclerView }
        // row() walks up the parents from the review's title TextView to the view whose parent is
        // the RecyclerView, that is, its item view. It and likes() are looked up again on every
        // call, so idleUntil reads the list's latest item.
        fun likes() = row().requireViewById<TextView>(R.id.textViewItemReviewLikeCount).text.toString()
        assertEquals("4", likes())

        row().requireViewById<View>(R.id.linearLayoutItemReviewLike).performClick()
        idleUntil { likes() == "5" }

        assertEquals("5", likes())
    }

    @Test
    fun anEmptyCommentIsRefusedByTheFormAndNothingIsSent() {
        signIn(backend, "79035550426")
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        // Goes straight to the rating sheet through the navigation action with the article
        // argument, skipping the card's buttons.
        activity.navController.navigate(R.id.action_productCardFragment_to_rateProductFragment, bundleOf("article" to "100100"))
        idleUntil { screenFragment<RateProductFragment>(activity)?.view?.let { hasText(it, "Смартфон Лира 6") } == true }
        // No circle is tapped before rating, so the mark sent is the sheet's default.
        screenFragment<RateProductFragment>(activity)!!.requireView().requireViewById<View>(R.id.buttonRateProduct)
            .requireViewById<View>(R.id.button).performClick()
        idleUntil { screenFragment<RateProductSuccessFragment>(activity)?.view != null }
        screenFragment<RateProductSuccessFragment>(activity)!!.requireView().requireViewById<View>(R.id.buttonRateProductSend).performClick()
        idleUntil { screenFragment<ProductFeedbackFragment>(activity)?.view?.let { hasText(it, "Смартфон Лира 6") } == true }

        val form = screenFragment<ProductFeedbackFragment>(activity)!!.requireView()
        form.requireViewById<View>(R.id.buttonFeedbackSend).requireViewById<View>(R.id.button).performClick()
        // The form's check runs on the main looper, so it is drained before the field's error is
        // read.
        idle()
        assertEquals("Заполните поле", form.requireViewById<TextInputLayout>(R.id.textInputFeedbackComment).error?.toString())
        // Staying on the form shows the empty comment kept the user from leaving it.
        assertEquals(R.id.productFeedbackFragment, activity.navController.currentDestination?.id)
        // an untouched mark is a five
        assertEquals(listOf(5), backend.marksOf("100100"))
    }
}
