package ru.ixvaza.app.extensions

import android.view.View

/** Pads every side of the view by the system bars' insets. */
fun View.applyWindowInsets() = applySystemInsets()
