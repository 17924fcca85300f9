/*
 * Imports images picked by content URI into temporary files, keeps them as a list of PhotoItem in
 * a state flow exposed through scope, and shrinks large ones in the background. addFile copies and
 * validates the image on the IO dispatcher and appends the item. If the copy exceeds the
 * threshold, it launches compress and records that job in jobs, keyed by the source file. compress
 * edits the same list to flag progress and attach its output, or drops the item when it fails or
 * is cancelled. remove and clear cancel jobs and delete both source and compressed files.
 */
package ru.cyvizo.filesystem

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.PhotoItem
import util.FileUtil

/**
 * Controller responsible for:
 * - Copying selected images from content URIs to temporary files.
 * - Triggering compression in background when they exceed [compressThreshold].
 * - Exposing the selected photos via [scope].
 */
class PhotoSelectorController(
    private val fileUtil: FileUtil,
    context: Context,
    private val imageCompressor: ImageCompressor
) {
    private val contentResolver = context.contentResolver

    /**
     * Every change goes through update, whose atomic read-modify-write keeps edits from callers
     * and compression coroutines from overwriting each other.
     */
    private val files = MutableStateFlow<List<PhotoItem>>(emptyList())
    val scope = files.asStateFlow()

    private val compressThreshold = FileSize.Megabytes(5)
    private val maxFileSize = FileSize.Megabytes(20)

    /**
     * Keyed by the original temp file, which is also the identity used to find a PhotoItem in the
     * list.
     */
    private val jobs = mutableMapOf<File, Job>()

    suspend fun addFile(uri: Uri) {
        // coroutineScope makes addFile suspend until any compression launched below completes, so
        // a CompressionException from that job surfaces from this call.
        coroutineScope {
            val file = withContext(Dispatchers.IO) {
                val name = fileUtil.getFileNameFromUri(uri)
                    ?: error("Failed to get file name for uri: $uri")

                // For "cat.png" this gives "cat" and "png"; for "cat" both are empty, so the
                // extension comes from the URI and the base name stays empty.
                val nameWithoutExtension = name.substringBeforeLast('.', missingDelimiterValue = "")
                val nameExtension = name.substringAfterLast('.', missingDelimiterValue = "")
                val extension = nameExtension.ifEmpty {
                    fileUtil.getFileExtensionFromUri(uri).orEmpty()
                }

                val (nameFinal, extensionFinal) = Pair(nameWithoutExtension, extension)

                // The match is exact and case-sensitive against FileType values, so "PNG" and an
                // empty extension are both rejected.
                if (!isSupportedExtension(extensionFinal)) {
                    throw InvalidImageTypeException()
                }

                copyUriToFile(fileUtil.createTempFile(nameFinal, ".$extensionFinal"), uri).also {
                    it.deleteOnExit()
                    // The size is only known once the stream is written, so a 25 MB image is
                    // copied first, then deleted and rejected.
                    if (FileSize.fromBytes(it.length()) > maxFileSize) {
                        deleteFile(it)
                        throw LargeImageException(maxFileSize)
                    }
                    val photoItem = PhotoItem(name = nameFinal, file = it, compressing = false)
                    files.update { files -> files + photoItem }
                }
            }
            // With the 5 MB threshold, a 7 MB copy is compressed in a child coroutine while a 3 MB
            // one is kept as is.
            if (FileSize.fromBytes(file.length()) > compressThreshold) {
                val (targetFile, job) = file to launch { compress(file) }
                jobs[targetFile] = job
            }
        }
    }

    /** Cancels all compression jobs, empties the list and deletes the files. */
    suspend fun clear() {
        jobs.values.forEach { it.cancel() }
        // The list is captured before it is emptied so that every file it held can still be
        // deleted.
        val photos = files.value
        files.update { emptyList() }
        photos.forEach { item ->
            withContext(Dispatchers.IO) {
                deleteFile(item.file)
                item.compressedFile?.let(::deleteFile)
            }
        }
    }

    fun hasActiveJobs(): Boolean {
        return jobs.values.any { it.isActive }
    }

    suspend fun remove(item: PhotoItem) {
        files.update { list -> list.filterNot { it.file == item.file } }
        jobs[item.file]?.cancel()
        withContext(Dispatchers.IO) {
            deleteFile(item.file)
            item.compressedFile?.let(::deleteFile)
        }
        // Keys are copied with toList so the map can be modified while iterating; only entries
        // whose jobs are no longer active are dropped.
        jobs.keys.toList().forEach { key ->
            val job = jobs[key]
            if (job != null && !job.isActive) {
                jobs.remove(key)
            }
        }
    }

    private suspend fun compress(file: File) {
        withContext(Dispatchers.IO) {
            try {
                // The source file is copied and the copy compressed, so the original remains; on
                // success the item gains compressedFile and the flag is cleared.
                setCompressing(file, true)
                val output = fileUtil.createFile(extension = FileType.JPG.withDot()).apply {
                    deleteOnExit()
                }
                fileUtil.copy(file, output)
                imageCompressor.compress(output, compressThreshold) { output }
                replaceFile(file, output)
                setCompressing(file, false)
            } catch (e: CancellationException) {
                removeEntry(file)
                deleteFile(file)
                throw e
            } catch (e: Exception) {
                removeEntry(file)
                deleteFile(file)
                throw CompressionException(e)
            }
        }
    }

    private fun isSupportedExtension(extension: String): Boolean {
        return extension.isNotEmpty() && FileType.entries.any { it.value == extension }
    }

    private fun removeEntry(file: File) {
        files.update { list -> list.filter { it.file != file } }
    }

    private fun replaceFile(file: File, compressedFile: File) {
        files.update { list ->
            list.map {
                if (it.file == file) it.copy(compressedFile = compressedFile) else it
            }
        }
    }

    private fun setCompressing(file: File, compressing: Boolean) {
        files.update { list ->
            list.map {
                if (it.file == file) it.copy(compressing = compressing) else it
            }
        }
    }

    /**
     * Deletion errors are printed and swallowed, so cleanup in remove, clear and compress carries
     * on.
     */
    private fun deleteFile(file: File) = try {
        file.delete()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    /**
     * Accepted lowercase extensions; JPG also supplies the extension of compressed output.
     */
    enum class FileType(val value: String) {
        HEIC("heic"),
        TIFF("tiff"),
        PNG("png"),
        JPG("jpg"),
        JPEG("jpeg"),
        RAW("raw");

        fun withDot() = ".$value"
    }

    private fun copyUriToFile(file: File, uri: Uri): File {
        // If the resolver returns no stream, the target is still created but left empty.
        val inputStream = contentResolver.openInputStream(uri)
        inputStream.use { input ->
            FileOutputStream(file).use { out -> input?.copyTo(out) }
        }
        return file
    }
}
