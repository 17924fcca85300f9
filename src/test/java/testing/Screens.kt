package testing

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** What the screen tests share: finding views and texts, tapping, and letting the main looper run. */

fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

fun hasText(view: View, text: String): Boolean = when (view) {
    is TextView -> view.text.toString() == text
    is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    else -> false
}

fun firstEditText(view: View): EditText? = when (view) {
    is EditText -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
    else -> null
}

/** A finger tap, which a disabled view does not turn into a click. */
fun tap(view: View) {
    val time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
}

/** Lets the main looper run until [done] holds or 20 s pass: the stand-in answers on another thread. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(50)
    }
    idle()
}

/** As [idleUntil], but the main looper's clock stays: a screen's timers do not fire meanwhile. */
fun idleNowUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/**
 * Runs the main looper for two seconds of its clock. Compose's snapshot changes are announced first, as its global
 * snapshot manager would: that manager's collector runs on the dispatcher of the sandbox's first Compose test, and a
 * dispatch still pending when the looper is reset between tests is dropped, after which later tests' state changes
 * would never recompose.
 */
fun idle() {
    Snapshot.sendApplyNotifications()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}
