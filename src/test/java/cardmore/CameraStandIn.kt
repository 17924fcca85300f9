/*
 * Reaches into a BarcodeView by reflection: it refuses to run unless the view has a decode
 * callback set, then posts a decoded-result message to the view's own result handler, so
 * everything after a scan runs as it would on a device.
 */
package cardmore

import android.os.Handler
import android.os.Message
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Stand-in for the device's camera, which Robolectric has not: a code "seen" by the scanner is handed to
 * the scanner view as its decoder thread hands a decoded frame (the zxing_decode_succeeded message to the
 * view's result handler), so all that follows runs as on a device.
 */
object CameraStandIn {
    fun show(scanner: DecoratedBarcodeView, code: String, format: BarcodeFormat = BarcodeFormat.EAN_13) {
        val view = scanner.barcodeView
        // A null callback means the view is not decoding, so checkNotNull fails early with this
        // message and no result is posted.
        checkNotNull(BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view)) {
            "the scanner is not decoding (no camera permission?)"
        }
        val handler = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(view) as Handler
        // The result carries only the text and format, with no raw bytes, points or source frame.
        // sendToTarget queues it on the handler rather than calling the handler directly.
        Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
            BarcodeResult(Result(code, null, null, format), null)).sendToTarget()
    }
}
