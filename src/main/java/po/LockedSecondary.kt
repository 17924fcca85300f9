package po

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import resources.ColorRes

/** Locks a card field's input: no editing, text in the tertiary colour while locked. */
fun TextView.setLockedSecondary(isLocked: Boolean) {
    isEnabled = !isLocked
    val color = if (isLocked) ColorRes.ypay_color_text_tertiary else ColorRes.dashboard_menu_text
    setTextColor(ResourcesCompat.getColor(resources, color, context.theme))
}
