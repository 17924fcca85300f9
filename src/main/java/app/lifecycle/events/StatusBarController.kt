/*
 * On OnCreate, colours the activity's status bar, lets content draw beneath it and asks for light
 * status bar styling. The activity and the fragment are both held through weak references. A
 * collected activity makes the call a no-op, and a collected fragment falls back to the default
 * colour.
 */
package app.lifecycle.events

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager

import androidx.core.content.ContextCompat

import java.lang.ref.WeakReference

import ru.ixvaza.app.presentation.base.BaseFragment

class StatusBarController(
    activity: Activity,
    fragment: BaseFragment,
) : FragmentEventListener {
    private val activityRef = WeakReference(activity)
    private val fragmentRef = WeakReference(fragment)

    override fun onEvent(event: LifecycleEvent) {
        if (event is LifecycleEvent.OnCreate) {
            applyStatusBarColor()
        }
    }

    /**
     * The fragment's `getStatusBarColor` is used while the fragment is reachable, and `colorRes`
     * otherwise or when that value is null. Either way the value is resolved as a colour resource
     * id.
     */
    fun applyStatusBarColor(colorRes: Int = android.R.color.transparent) {
        val activity = activityRef.get() ?: return
        val window = activity.window ?: return
        val context = window.context
        window.statusBarColor =
            ContextCompat.getColor(context, fragmentRef.get()?.getStatusBarColor() ?: colorRes)

        // A translucent status flag would stop `statusBarColor` from taking effect, so it is
        // cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // This assignment replaces all existing flags rather than adding to them: layout
        // fullscreen and stable let content sit under the status bar with steady insets, and light
        // status bar asks for dark icons.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            )

        // From API 30 it also stops the window from fitting system windows and turns on light
        // status bars, because value and mask are the same bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            val windowInsetsController = window.decorView.windowInsetsController
            windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            )
        }
    }
}
