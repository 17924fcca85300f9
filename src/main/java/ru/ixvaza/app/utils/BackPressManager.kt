/*
 * Handles "press back twice to exit": the first back press shows a long toast, and a second press
 * within 2.5 seconds finishes the activity passed in. The timing works only if the same instance
 * receives both presses.
 */
package ru.ixvaza.app.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import ru.ixvaza.app.R

class BackPressManager(private val context: Context) {

    companion object

    /**
     * Starts at zero, so the very first press always exceeds the 2500 ms gap and shows the toast.
     */
    private var lastBackPressMillis: Long = 0L

    /**
     * Created on first use and then reused for every later show.
     */
    private val exitToast by lazy {
        Toast.makeText(context, R.string.exit_toast, Toast.LENGTH_LONG)
    }

    private fun recordPressTime() {
        lastBackPressMillis = System.currentTimeMillis()
    }

    /**
     * The time is recorded only when the toast shows, so presses at 0 s and 2 s exit, while
     * presses at 0 s and 3 s show the toast again.
     */
    fun onBackPressed(activity: Activity) {
        // если с предыдущего нажатия прошло больше 2,5 секунд
        if (System.currentTimeMillis() - lastBackPressMillis > 2500L) {
            // записать время
            recordPressTime()
            // показываем toast
            exitToast.show()
        } else {
            // иначе закрываем активити
            activity.finish()
        }
    }
}
