package viewtypes

import accessibility.setAccessibilityClassName
import android.view.View

/** The view is announced to accessibility services as a [role] (e.g. a Button). */
internal infix fun View.checkType(role: Class<*>) = setAccessibilityClassName(role)
