package a40

import android.util.Base64
import java.io.File

/** The file's bytes as Base64 text without line breaks, as an UploadFile carries them. */
fun encodeFile(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
