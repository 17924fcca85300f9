/*
 * Three overloads over Coil's load: a plain load with an optional placeholder and rounding, and
 * two loads that report the end through callbacks.
 */
package ru.ixvaza.app.extensions

import android.widget.ImageView
import androidx.annotation.ColorRes
import coil.load
import coil.transform.RoundedCornersTransformation

/**
 * Loads [url] into the image view with Coil; [placeholder] (a color) shows while it loads and when
 * it fails, [cornerRadius] (px) rounds the picture's corners.
 */
fun ImageView.loadImage(url: String?, @ColorRes placeholder: Int? = null, cornerRadius: Float = 0f) {
    load(url) {
        // One colour serves as both the placeholder and the error image; a null placeholder sets
        // neither, leaving Coil's defaults.
        placeholder?.let {
            placeholder(it)
            error(it)
        }
        // A radius of 0 or less adds no transformation.
        if (cornerRadius > 0f) transformations(RoundedCornersTransformation(cornerRadius))
    }
}

/** Loads [url] with Coil and reports the end of the load: [onLoadSuccess] or [onLoadError]. */
fun ImageView.loadImage(url: String?, onLoadError: () -> Unit, onLoadSuccess: () -> Unit) {
    load(url) {
        // Coil passes the request and result to the listener; both are ignored, and only the
        // outcome is reported.
        listener(onError = { _, _ -> onLoadError() }, onSuccess = { _, _ -> onLoadSuccess() })
    }
}

/** The same with a [placeholder] colour, as the single photo screen calls it. */
fun ImageView.loadImage(url: String?, @ColorRes placeholder: Int?, onSuccess: () -> Unit, onError: () -> Unit) {
    load(url) {
        placeholder?.let {
            placeholder(it)
            error(it)
        }
        // Here onSuccess comes before onError in the parameters, the reverse of the overload
        // above, so positional callers must follow this order.
        listener(onError = { _, _ -> onError() }, onSuccess = { _, _ -> onSuccess() })
    }
}
