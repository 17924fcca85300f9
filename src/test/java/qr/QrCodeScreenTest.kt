/*
 * Opens the QR screen from the bottom bar and checks both of its states. For a signed-in user, the
 * shown image is decoded with ZXing and must end with that user's phone. A guest instead gets the
 * sign-in layout, whose button leads to phone input. openQrFromTheBar asserts the destination
 * before either test looks at any view.
 */
package qr

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.signIn

/** The bottom bar's QR item in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class QrCodeScreenTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aSignedInUserSeesTheirQrCode() {
        signIn(backend, PHONE)
        val activity = openQrFromTheBar()
        val image = activity.requireViewById<ImageView>(R.id.imageViewQRCode)
        // The code image is set only after the data arrives, so the drawable is polled for.
        idleUntil { image.drawable != null }

        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // Copies the bitmap's ARGB pixels row by row, with the stride equal to the width, into the
        // array that RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // QRCodeReader throws when it finds no code, so a blank or broken image fails the test
        // here.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // Only the suffix is checked, a dash followed by the signed-in phone; the part before it
        // is not asserted.
        assertTrue(text, text.endsWith("-$PHONE"))
        assertFalse(activity.requireViewById<View>(R.id.layoutNoAuth).isShown)
    }

    @Test
    fun withoutSignInTheScreenOffersSignIn() {
        // Nobody signs in here, but the endpoints must still point at the backend.
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openQrFromTheBar()

        assertTrue(activity.requireViewById<View>(R.id.layoutNoAuth).isShown)
        // isShown is false when the view or any of its parents is hidden.
        assertFalse(activity.requireViewById<View>(R.id.stateViewFlipperQrCode).isShown)
        activity.requireViewById<View>(R.id.buttonSignIn).performClick()
        idle()
        assertEquals(R.id.phoneInputFragment, activity.navController.currentDestination?.id)
    }

    /** MainActivity on the dashboard, then the bar's QR item tapped. */
    private fun openQrFromTheBar(): MainActivity {
        val activity = openDashboard()
        idle()
        // One idle lets the dashboard settle before the tap, and another lets the tap's navigation
        // finish before the destination is checked.
        testing.tapBarItem(activity, R.id.qrItem)
        idle()
        assertEquals(R.id.qrCodeFragment, activity.navController.currentDestination?.id)
        return activity
    }

    private companion object {
        const val PHONE = "79005550101"
    }
}
