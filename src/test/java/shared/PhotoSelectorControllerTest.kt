/*
 * Checks PhotoSelectorController's list of picked photos, which it exposes through scope, in one
 * sequence of steps. First a PNG is added as a copy. Then a text file is refused with
 * InvalidImageTypeException, leaving the list unchanged. Last, removing the photo empties the list
 * and deletes its copy. runBlocking runs the whole body as one coroutine, so each call finishes
 * before the assertion after it.
 */
package shared

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cyvizo.filesystem.ImageCompressor
import ru.cyvizo.filesystem.InvalidImageTypeException
import ru.cyvizo.filesystem.PhotoSelectorController
import util.FileUtil
import java.io.File

/** Photos picked for a message: a picture is copied into the list, another file type is refused. */
@RunWith(RobolectricTestRunner::class)
class PhotoSelectorControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val controller = PhotoSelectorController(FileUtil(context), context, ImageCompressor())

    @Test
    fun aPictureIsCopiedIntoTheListAndATextFileIsRefused() = runBlocking {
        val picture = File(context.filesDir, "shelf.png").apply {
            // An 8 by 8 bitmap written as PNG gives a file with real image bytes for the type
            // check to accept.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        controller.addFile(Uri.fromFile(picture))
        // single() requires exactly one entry after the first add.
        val added = controller.scope.value.single()
        // The entry's name is the file name without its extension.
        assertEquals("shelf", added.name)
        // The controller keeps its own copy: a different file holding identical bytes.
        assertTrue(added.file != picture && added.file.readBytes().contentEquals(picture.readBytes()))

        val text = File(context.filesDir, "notes.txt").apply { writeText("not a picture") }
        val refused = runCatching { controller.addFile(Uri.fromFile(text)) }.exceptionOrNull()
        assertTrue(refused is InvalidImageTypeException)
        // The refused file must leave the earlier entry in place.
        assertEquals(listOf(added), controller.scope.value)

        controller.remove(added)
        // remove deletes the copied file as well as the list entry.
        assertTrue(controller.scope.value.isEmpty() && !added.file.exists())
    }
}
