/*
 * Payment screen helpers: adding only non-null items to a list, and setting or clearing a view's
 * accessibility delegate that describes the view's node.
 */
package utils

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * A null item is skipped.
 */
fun <T> MutableList<T>.addIfNotNull(item: T?) {
    if (item != null) add(item)
}

/** Announces the view as a [role] (its class name) to accessibility services. */
fun View.setUnsetViewForAccessibility(role: Class<*>) {
    // The delegate sets the node's class name, so services describe the view as that class, for
    // example android.widget.Button.
    setAccessibilityDelegate { it.className = role.name }
}

/** Drops what [setUnsetViewForAccessibility] or [setAccessibilityDelegate] set. */
fun View.resetViewForAccessibility() {
    // Removes whichever accessibility delegate was set last.
    ViewCompat.setAccessibilityDelegate(this, null)
}

/** Lets [configure] describe the view's node to accessibility services. */
fun View.setAccessibilityDelegate(configure: (AccessibilityNodeInfoCompat) -> Unit) {
    // Each call replaces the view's earlier delegate, so only the last configure applies.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            // The default node info is filled in first, and configure then changes only what it
            // sets.
            super.onInitializeAccessibilityNodeInfo(host, info)
            configure(info)
        }
    })
}
