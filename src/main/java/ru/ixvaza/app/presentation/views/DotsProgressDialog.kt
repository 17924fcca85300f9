package ru.ixvaza.app.presentation.views

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import ru.ixvaza.app.R

/**
 * Translucent progress dialog the user cannot cancel. Its layout is set in onStart, so every show
 * sets it again.
 */
class DotsProgressDialog(context: Context) : AppCompatDialog(context, R.style.Theme_Translucent) {

    init {
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        setContentView(R.layout.view_dots_progress_dialog)
    }
}
