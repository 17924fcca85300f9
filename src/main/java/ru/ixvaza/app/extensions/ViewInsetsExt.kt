package ru.ixvaza.app.extensions

import android.view.View

/** Pads the view by the system bars' insets, so its content stays clear of them. */
fun View.applySystemInsets() = applyInsets(left = true, top = true, right = true, bottom = true)
