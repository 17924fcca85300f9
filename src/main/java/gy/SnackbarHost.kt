/*
 * Gives snackbar builders what a screen lends them: an anchor view that may be null, a vibrator,
 * and a show method that also takes null.
 */
package gy

import android.view.View
import com.google.android.material.snackbar.Snackbar
import ru.ixvaza.vibrator.TPVibrator

/**
 * A screen that shows the app's snackbars: the view they attach to, the vibrator the error ones use
 * and how a built snackbar is shown.
 */
interface SnackbarHost {
    val vibrator: TPVibrator

    val viewProvider: () -> View?

    fun show(snackbar: Snackbar?)
}
