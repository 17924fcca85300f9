/*
 * Two view helpers: one sets the role through updateAccessibilityNodeInfo, and one hides a view
 * from accessibility services.
 */
package accessibility

import android.view.View

/** Accessibility services announce this view as a [role] (e.g. a button). */
fun View.attach(role: Class<*>) = updateAccessibilityNodeInfo(this) { it.className = role.name }

/** While locked, accessibility services skip this view. */
fun View.setAccessibilityLocked(locked: Boolean) {
    // NO_HIDE_DESCENDANTS hides all the children too; unlocking hands the decision back to the
    // system (AUTO).
    importantForAccessibility =
        if (locked) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
}
