package app.extensions

import android.os.Build
import androidx.core.view.WindowInsetsCompat

/**
 * On R and above this reads the top edge of the system bars; older versions use the top window
 * inset.
 */
fun WindowInsetsCompat.getTopInset(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getInsets(WindowInsetsCompat.Type.systemBars()).top
    } else {
        systemWindowInsetTop
    }
}

/**
 * On R and above only the IME height counts; older versions use the whole system window bottom
 * inset.
 */
fun WindowInsetsCompat.getBottomInset(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getInsets(WindowInsetsCompat.Type.ime()).bottom
    } else {
        systemWindowInsetBottom
    }
}

/**
 * On R and above this reads the right edge of the system bars; older versions use the right window
 * inset.
 */
fun WindowInsetsCompat.getRightInset(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getInsets(WindowInsetsCompat.Type.systemBars()).right
    } else {
        systemWindowInsetRight
    }
}
