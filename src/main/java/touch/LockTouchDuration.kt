/*
 * Adds a touch throttle and an accessibility class name to a view. lockedUntil is captured anew on
 * each call, so every view keeps its own lock.
 */
package touch

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

private const val LOCK_DURATION_MS = 500L

/**
 * After a press, ignores touches on this view for a while, so repeated taps do not fire its click
 * listener several times; accessibility services announce the view as a [role].
 */
fun View.lockTouchDuration(role: Class<*>) {
    var lockedUntil = 0L
    // Returning false lets the view handle the touch as it normally would.
    setOnTouchListener { _, event ->
        val now = SystemClock.uptimeMillis()
        if (now < lockedUntil) return@setOnTouchListener true
        // Only ACTION_UP starts the lock: an up at 1000 ms blocks touches until 1500 ms, and
        // returning true consumes them.
        if (event.actionMasked == MotionEvent.ACTION_UP) lockedUntil = now + LOCK_DURATION_MS
        false
    }
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = role.name
        }
    })
}
