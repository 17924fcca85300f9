package app.extensions

import android.graphics.Color

/** The colour this text names ("#RRGGBB", "#AARRGGBB" or a colour name), or null when it names none. */
fun String?.toColorIntOrNull(): Int? = this?.takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }
