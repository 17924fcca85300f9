package utils

import android.content.Context
import android.util.TypedValue

/** [value] dp in pixels for the display of [context]. */
fun dpToPx(context: Context, value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
