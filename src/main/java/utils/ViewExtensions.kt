/*
 * General view and context helpers: visibility, drawables, dp and dimension conversion, the
 * configured locale, the screen density and text.
 */
package utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * VISIBLE is set without animation, and alpha is left as it is.
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * GONE removes the view from layout space.
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * The drawable is resolved through the view's context.
 */
fun View.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

/** This many dp in pixels of the device's display. */
val Int.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** Shows the view, also bringing back a view faded out to alpha 0. */
fun View.show() {
    // Alpha is reset first, so a view faded out to 0 is not shown invisible.
    alpha = 1f
    visibility = View.VISIBLE
}

/**
 * Alpha is left unchanged, so show() is needed to bring back a faded view.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * getDimension returns pixels, already scaled for the display, as a Float.
 */
fun Context.dimen(@DimenRes id: Int): Float = resources.getDimension(id)

/** The locale the context's resources are configured for. */
val Context.locale: Locale
    get() = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()

/** The same locale, in the call form MainButtonWithPrice uses. */
fun Context.currentLocale(): Locale = locale

/**
 * Sets the text with no styling.
 */
fun TextView.applyText(text: CharSequence) {
    this.text = text
}

/** The screen's density (pixels per dp). */
fun android.content.res.Resources.screenDensity(): Float = displayMetrics.density
