/*
 * Reacts to OnViewCreated by setting or clearing the light-status-bar appearance on the activity's
 * decor view. Which of the two to do is decided once at construction from the fragment's
 * `isFullscreen`. The activity is held through a weak reference, so a collected activity turns the
 * call into a no-op.
 */
package app.lifecycle.events

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsetsController

import java.lang.ref.WeakReference

import ru.ixvaza.app.presentation.base.BaseFragment

class LightStatusBarController(
    activity: Activity,
    fragment: BaseFragment,
) : FragmentEventListener {
    private val activityRef = WeakReference(activity)
    /**
     * Read only at construction, so a later change to `isFullscreen` is not picked up; the
     * declared type is nullable, but the value assigned is always a Boolean.
     */
    private var lightStatusBarEnabled: Boolean? = fragment.isLightStatusBarRequested()

    /**
     * A null fragment, or a null `isFullscreen`, counts as false.
     */
    private fun BaseFragment?.isLightStatusBarRequested(): Boolean {
        return this?.isFullscreen ?: false
    }

    override fun onEvent(event: LifecycleEvent) {
        when (event) {
            is LifecycleEvent.OnViewCreated -> {
                // The `?: return` leaves the event unhandled when no choice is stored; `decorView`
                // is read again through the weak reference each time.
                setLightStatusBar(decorView, lightStatusBarEnabled ?: return)
            }
            else -> Unit
        }
    }

    fun setLightStatusBar(
        decorView: View?,
        lightStatusBar: Boolean,
    ) {
        // A missing decor view leaves everything unchanged.
        decorView?.apply {
            val oldSystemUiFlags = systemUiVisibility
            systemUiVisibility =
                if (lightStatusBar) {
                    // A true argument removes SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from the existing
                    // flags and a false one adds it; all other flag bits are kept.
                    oldSystemUiFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                } else {
                    oldSystemUiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }

            // From API 30 the same choice is mirrored through WindowInsetsController. Passing
            // APPEARANCE_LIGHT_STATUS_BARS as the mask limits the change to that bit: 0 clears it
            // and the constant sets it, matching the legacy branch above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsetsController = this.windowInsetsController
                windowInsetsController?.setSystemBarsAppearance(
                    if (lightStatusBar) {
                        0
                    } else {
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    },
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                )
            }
        }
    }

    /**
     * This is null once the activity has been collected or has no window.
     */
    private val decorView get() = activityRef.get()?.window?.decorView
}
