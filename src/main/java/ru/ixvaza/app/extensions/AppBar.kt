/*
 * Finds the activity behind a view's context to hide its action bar.
 */
package ru.ixvaza.app.extensions

import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** Hides the host activity's action bar for a screen that draws its own bar (search). */
fun View.hideAppBar() {
    var context = context
    // Peels ContextWrapper layers until an AppCompatActivity turns up; a context that is neither
    // leaves the bar as it is.
    while (context !is AppCompatActivity && context is ContextWrapper) context = context.baseContext
    (context as? AppCompatActivity)?.supportActionBar?.hide()
}
