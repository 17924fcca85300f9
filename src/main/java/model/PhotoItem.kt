package model

import java.io.File

/**
 * A photo picked for upload; compressing is true while its file is still being prepared, and
 * compressedFile is the smaller copy once it is.
 */
data class PhotoItem(val name: String, val file: File, val compressing: Boolean, val compressedFile: File? = null)
