/*
 * Sets start and end margins through the layout params.
 */
package ru.ixvaza.app.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

/** Sets the view's start and end margins. */
fun View.updateMargins(horizontalStartMargin: Int, horizontalEndMargin: Int) =
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
        // updateLayoutParams casts the params to MarginLayoutParams, throwing if they are of
        // another kind, and sets them back so the change is laid out.
        marginStart = horizontalStartMargin
        marginEnd = horizontalEndMargin
    }
