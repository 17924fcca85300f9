package ru.ixvaza.app.extensions

import android.view.View

/** Lets the screen reach under the system bars: its sides and top are padded by the bars' insets. */
fun View.setupEdgeToEdge() = applyInsets(left = true, top = true, right = true)

/** Pads the bottom of the view by the system bars' inset. */
fun View.applyBottomInsets() = applyInsets(bottom = true)
