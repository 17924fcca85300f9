/*
 * Renders a string as a square QR code bitmap.
 */
package util

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

/**
 * The bitmap's width and height in pixels.
 */
private const val QR_BITMAP_SIZE = 512

/** Draws this text as a QR code; throws (WriterException, IllegalArgumentException) on content it cannot encode. */
fun String.toQrBitmap(): Bitmap = BarcodeEncoder().encodeBitmap(this, BarcodeFormat.QR_CODE, QR_BITMAP_SIZE, QR_BITMAP_SIZE)
