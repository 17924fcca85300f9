/*
 * Decodes the file, then tries JPEG quality 90 down to 10 in steps of ten. If even quality 10 is
 * too big, it halves the bitmap and tries the whole quality range again. The output file is
 * requested only once the final bytes exist.
 */
package ru.cyvizo.filesystem

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/** Re-encodes a picture as JPEG, lowering its quality and then its size until it fits a limit. */
class ImageCompressor {

    /** Compresses [file] to at most [maxSize] (as far as quality 10 at 1/8 scale allows) and writes it to [output]. */
    fun compress(file: File, maxSize: FileSize, output: () -> File): File {
        var bitmap = BitmapFactory.decodeFile(file.path) ?: throw IOException("Not an image: ${file.name}")
        var bytes = encode(bitmap, maxSize)
        var scaled = 1
        // scaled doubles to 2, 4 and 8, so the bitmap is halved at most three times.
        while (bytes.size > maxSize.bytes && scaled < 8) {
            scaled *= 2
            // maxOf keeps each side at least one pixel, since halving a width of 1 would give 0.
            bitmap = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / 2), maxOf(1, bitmap.height / 2), true)
            bytes = encode(bitmap, maxSize)
        }
        return output().apply { writeBytes(bytes) }
    }

    private fun encode(bitmap: Bitmap, maxSize: FileSize): ByteArray {
        var quality = 90
        while (true) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            // Quality 10 ends the loop even when the bytes are still over the limit, so the result
            // can be larger than maxSize.
            if (stream.size() <= maxSize.bytes || quality <= 10) return stream.toByteArray()
            quality -= 10
        }
    }
}
