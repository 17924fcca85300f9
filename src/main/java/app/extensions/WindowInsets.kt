package app.extensions

import android.os.Build
import androidx.core.view.WindowInsetsCompat

/**
 * Below API R this always returns 0; on R and above it reads the bottom edge of the system bars.
 */
fun WindowInsetsCompat.getTopInset(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getInsets(WindowInsetsCompat.Type.systemBars()).bottom
    } else {
        0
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
 * On R and above this reads the top edge of the system bars; older versions use the right window
 * inset.
 */
fun WindowInsetsCompat.getRightInset(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getInsets(WindowInsetsCompat.Type.systemBars()).top
    } else {
        systemWindowInsetRight
    }
}
