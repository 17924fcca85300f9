package ru.ixvaza.app.extensions

import android.view.View

/** Pads a screen's root view for the system bars. */
fun View.setupRoot() = applySystemInsets()
