/*
 * Colours a card field's label according to whether its input is locked.
 */
package uo

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import resources.ColorRes

/** A card field's label while its input is locked: in the tertiary colour, else the usual one. */
fun TextView.setLabelLockedSecondary(isLocked: Boolean) {
    val color = if (isLocked) ColorRes.ypay_color_text_tertiary else ColorRes.dashboard_menu_text
    // The colour is resolved against the context's theme, so theme-dependent colour resources take
    // effect.
    setTextColor(ResourcesCompat.getColor(resources, color, context.theme))
}
