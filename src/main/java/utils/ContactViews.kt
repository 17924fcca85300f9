/*
 * View helpers for the contact rows: drawables, visibility, blank handling, and formatting of
 * billing contact titles and phone numbers.
 */
package utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import zi.BillingContactOption

/**
 * The drawable is resolved with the view's context and its theme.
 */
fun View.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

/**
 * A false condition gives GONE, so the view stops taking up layout space.
 */
fun View.visibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** Shows [value], or hides the view when there is none. */
fun TextView.setTextOrGone(value: CharSequence?) {
    // The text is set even when it is empty, so a hidden view holds no old text.
    text = value
    // Both null and "" hide the view. Any other value, even spaces only, shows it.
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * Only a string made entirely of blanks becomes null. Any other string is returned untrimmed.
 */
fun String?.nullIfBlank(): String? = this?.takeIf { it.isNotBlank() }

/** An email address as a row shows it: without surrounding blanks. */
fun String.toDisplayFormat(): String = trim()

/** A billing contact's title: its name and surname, or null when it has neither. */
@Suppress("UNUSED_PARAMETER")
fun BillingContactOption.format(context: Context): String? =
    listOfNotNull(name.nullIfBlank(), surname.nullIfBlank()).joinToString(" ").nullIfBlank()

/** The mask of a Russian phone number as a contact's field formats it. */
fun phoneNumberMask(): String = "+7 (###) ###-##-##"
