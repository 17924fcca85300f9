/*
 * Sets the host activity's window to resize for the keyboard; without an attached activity,
 * nothing happens.
 */
package ru.ixvaza.compose.utils

import android.view.WindowManager
import androidx.fragment.app.Fragment

/** Lets the window resize with the keyboard, so a sheet's fields stay above it. */
fun Fragment.applySoftInputMode() {
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}
