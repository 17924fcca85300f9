package app.lifecycle.events

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * Контроллер для управления ориентацией экрана. Отвечает за блокировку
 * портретного режима, восстановление авто-ориентации, показ и скрытие статус-бара.
 */
class OrientationController(activity: Activity) : FragmentEventListener {

    /**
     * Слабая ссылка на Activity для избежания утечки памяти.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * Обрабатывает события жизненного цикла фрагмента.
     * При создании разблокирует ориентацию, при возобновлении блокирует портретный
     * режим и показывает статус-бар.
     * @param event Событие жизненного цикла фрагмента
     */
    override fun onEvent(event: LifecycleEvent) {
        // OnCreate hands orientation back to the sensor and OnResume forces portrait again. Any
        // other event changes nothing.
        when (event) {
            is LifecycleEvent.OnCreate -> unlockOrientation()
            is LifecycleEvent.OnResume -> {
                // lockPortrait already shows the status bar when the Activity is alive, so the
                // status bar is shown in portrait after every resume.
                lockPortrait()
                showStatusBar()
            }

            else -> {}
        }
    }

    /**
     * Проверяет, находится ли устройство в портретной ориентации.
     * @return true если устройство в портретном режиме или Activity уже недоступна, иначе false
     */
    fun isPortrait(): Boolean {
        // Once the Activity has been collected, this reports portrait instead of false.
        val activity = activityRef.get() ?: return true
        return activity.resources
            ?.configuration
            ?.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Показывает статус-бар в соответствии с версией Android.
     * Использует новый API для Android 11+ и устаревший для более ранних версий.
     */
    fun showStatusBar() {
        val activity = activityRef.get() ?: return

        // insetsController exists only from API 30 (R). Older releases hide and show the bar by
        // toggling FLAG_FULLSCREEN on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.insetsController?.show(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Скрывает статус-бар в соответствии с версией Android.
     * Использует новый API для Android 11+ и устаревший для более ранних версий.
     */
    fun hideStatusBar() {
        val activity = activityRef.get() ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            activity.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * Блокирует ориентацию экрана в портретном режиме и показывает статус-бар.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun lockPortrait() {
        activityRef.get()?.apply {
            // Changing requestedOrientation may trigger a configuration change for the Activity.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            showStatusBar()
        }
    }

    /**
     * Восстанавливает автоматическую ориентацию экрана и обновляет видимость статус-бара
     * в зависимости от текущей ориентации.
     */
    fun unlockOrientation() {
        val activity = activityRef.get() ?: return

        // SENSOR lets the physical sensor choose the orientation again.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

        // The bar follows the configuration as it is now. Undefined or square orientations fall
        // through and leave the bar as it was.
        when (activity.resources?.configuration?.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> showStatusBar()
            Configuration.ORIENTATION_LANDSCAPE -> hideStatusBar()
        }
    }
}
