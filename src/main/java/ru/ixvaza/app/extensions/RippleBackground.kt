/*
 * Gives views the theme's pressed-state ripple.
 */
package ru.ixvaza.app.extensions

import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/** The theme's touch ripple (selectableItemBackground) as the view's background. */
fun View.setRippleBackground() {
    val value = TypedValue()
    // With resolveRefs true, resourceId holds the drawable the theme points to, which getDrawable
    // then loads for this context.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    background = ContextCompat.getDrawable(context, value.resourceId)
}

/** Shows the ripple and takes presses, so a tile whose text can be copied (TileInfoView) looks pressable. */
fun View.makeSelectable() {
    setRippleBackground()
    // The ripple shows only on a view that takes presses, hence both flags.
    isClickable = true
    isLongClickable = true
}
