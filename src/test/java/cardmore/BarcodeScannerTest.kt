package cardmore

import android.Manifest
import android.view.View
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import launcher.StartLauncher
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.barcodescanner.BarCodeScannerFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import standin.BackendStandIn
import testing.hasText
import testing.idleUntil
import testing.openDashboard
import testing.screenFragment
import testing.signIn

/** The dashboard's scan button opens the barcode scanner; a code seen by the camera (its stand-in) is looked up at the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BarcodeScannerTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aScannedEanOpensTheCardOfItsProduct() {
        val activity = scanner()
        CameraStandIn.show(scannerView(activity), "4601234567893")
        idleUntil { screenFragment<ProductCardFragment>(activity)?.view?.let { hasText(it, "Смартфон Лира 6") } == true }

        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun anUnknownCodeShowsThatNoProductWasFound() {
        val activity = scanner()
        CameraStandIn.show(scannerView(activity), "4600000000000")
        // the notice is a snackbar, gone again a few seconds later
        var shown = false
        idleUntil { hasText(activity.window.decorView, "Товар по этому коду не найден").also { shown = it } }

        assertTrue(shown)
        assertEquals(R.id.barCodeScannerFragment, activity.navController.currentDestination?.id)
    }

    /** Signed in, the dashboard's scan button, with the camera permission granted. */
    private fun scanner(): MainActivity {
        signIn(backend, "79035550424")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment && activity.findViewById<View>(R.id.imageViewBarcodeScanner) != null }
        activity.requireViewById<View>(R.id.imageViewBarcodeScanner).performClick()
        idleUntil { screenFragment<BarCodeScannerFragment>(activity)?.view != null }
        assertEquals(R.id.barCodeScannerFragment, activity.navController.currentDestination?.id)
        return activity
    }

    private fun scannerView(activity: MainActivity): DecoratedBarcodeView =
        screenFragment<BarCodeScannerFragment>(activity)!!.requireView().requireViewById(R.id.barcodeScanner)
}
