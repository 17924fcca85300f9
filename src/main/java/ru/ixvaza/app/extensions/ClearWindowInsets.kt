package ru.ixvaza.app.extensions

import android.view.View
import androidx.core.view.ViewCompat

/** Removes the view's window insets listener, so insets no longer pad it. */
fun clearWindowInsets(view: View) = ViewCompat.setOnApplyWindowInsetsListener(view, null)
