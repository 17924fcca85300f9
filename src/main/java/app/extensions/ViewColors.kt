package app.extensions

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.getColorCompat(@ColorRes color: Int): Int = ContextCompat.getColor(context, color)
