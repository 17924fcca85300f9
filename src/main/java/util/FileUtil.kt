/*
 * Reads a picked file's name and type through the content resolver. It creates empty files under
 * the cache directory, copies files, and exposes them to other apps as FileProvider content Uris.
 */
package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.util.UUID

/** Files picked by the user and the app's temporary files for them (in the cache directory). */
class FileUtil(private val context: Context) {

    /** The picked file's display name, or the Uri's last path segment when the provider has none. */
    fun getFileNameFromUri(uri: Uri): String? {
        // The cursor is closed by use even when the method returns from inside it. A null cursor
        // skips straight to the Uri fallback.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // The name is taken only when the column exists and there is a first row. A null value
            // in the row also falls through to the fallback.
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column)?.let { return it }
        }
        // The last segment is kept only after its final '/'. A segment "primary:DCIM/a.jpg" gives
        // "a.jpg".
        return uri.lastPathSegment?.substringAfterLast('/')
    }

    /** The extension of the picked file's MIME type ("jpg" for image/jpeg), or null when it is unknown. */
    fun getFileExtensionFromUri(uri: Uri): String? =
        context.contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }

    /** A new empty file [name][extension] in a directory of its own, so equal names do not clash. */
    fun createTempFile(name: String = "", extension: String): File {
        // Each call makes a new random directory under cache/photos, so two files with the same
        // name never collide.
        val dir = File(context.cacheDir, "photos/" + UUID.randomUUID()).apply { mkdirs() }
        // The extension is appended as given, with no dot added: name "a" and extension ".jpg"
        // give "a.jpg". An empty name becomes "photo".
        return File(dir, name.ifEmpty { "photo" } + extension).apply { createNewFile() }
    }

    /** A new empty file with a random name and [extension]. */
    fun createFile(name: String = UUID.randomUUID().toString(), extension: String): File =
        createTempFile(name, extension)

    /**
     * An existing target file is overwritten. The returned file is the target.
     */
    fun copy(from: File, to: File): File = from.copyTo(to, overwrite = true)

    /** A content Uri of [file] that another app (the camera) may write to, through the app's FileProvider. */
    fun getUriForFile(file: File): Uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}
