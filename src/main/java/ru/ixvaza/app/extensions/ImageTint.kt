package ru.ixvaza.app.extensions

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.widget.ImageViewCompat

/** Tints the image with [color]. */
fun ImageView.tint(@ColorInt color: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
