/*
 * Installs an accessibility delegate that builds the default node info and then runs the caller's
 * edit on it.
 */
package accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Lets [update] amend what accessibility services learn about [view]. */
fun updateAccessibilityNodeInfo(view: View, update: (AccessibilityNodeInfoCompat) -> Unit) {
    // This replaces any delegate the view had, so only the latest update applies. super runs
    // first, so update amends the default info rather than replacing it.
    ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            update(info)
        }
    })
}
