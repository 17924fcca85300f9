package ru.ixvaza.app.extensions

import android.annotation.SuppressLint
import android.view.View

/** Drops the view's touch listener. */
@SuppressLint("ClickableViewAccessibility")
fun View.clearTouchListener() = setOnTouchListener(null)
