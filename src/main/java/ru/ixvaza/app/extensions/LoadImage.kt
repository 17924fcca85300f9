package ru.ixvaza.app.extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load

/** Loads [url] into this view with the app's image loader, showing [placeholder] (if any) until it arrives. */
fun ImageView.loadImage(url: Any?, @DrawableRes placeholder: Int? = null) = load(url) {
    placeholder?.let { placeholder(it) }
}
