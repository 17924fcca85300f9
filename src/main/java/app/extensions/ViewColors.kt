/*
 * Resolves colour resources through ContextCompat against a view's or a context's theme.
 */
package app.extensions

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Uses the view's own context.
 */
fun View.getColorCompat(@ColorRes color: Int): Int = ContextCompat.getColor(context, color)

/** The Context form the filter rows call (the checkbox row, the tag chips). */
fun android.content.Context.getColorCompat(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)
