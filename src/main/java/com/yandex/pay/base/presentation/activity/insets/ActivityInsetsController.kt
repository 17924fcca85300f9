/*
 * Draws the activity edge-to-edge and keeps the root view's margins matching the system-bar
 * insets, with the bottom margin growing to the keyboard height while the keyboard is taller. Two
 * paths write the shared inset fields: onApplyWindowInsets for settled insets, and the animation
 * callback's onProgress for each frame of a keyboard animation. Setup happens once, in onCreate.
 * Each inset pass also publishes keyboard visibility through keyboardState, and
 * executeWithHideKeyboard reads that state.
 */
package com.yandex.pay.base.presentation.activity.insets

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import databinding.ActivityBottomSheetBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.ixvaza.app.extensions.Extensions as KeyboardUtils
import keyboard.KeyboardState

internal class ActivityInsetsController(
    private val activity: Activity,
    private val binding: ActivityBottomSheetBinding,
    private val lifecycleScope: CoroutineScope
) : DefaultLifecycleObserver, OnApplyWindowInsetsListener {

    /**
     * Side and top values come only from onApplyWindowInsets, while bottomInset is read and
     * overwritten by both onApplyWindowInsets and onProgress.
     */
    private var leftInset = 0
    private var topInset = 0
    private var rightInset = 0
    private var bottomInset = 0

    /**
     * This flag is true from an animation's onEnd until the next onStart, and only
     * onApplyWindowInsets reads it.
     */
    private var animationFinished = false
    private val mutableKeyboardState = MutableStateFlow<KeyboardState>(KeyboardState.Initial)
    val keyboardState: StateFlow<KeyboardState> = mutableKeyboardState

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setupInsets()
    }

    private fun setupKeyboardAnimationCallback() {
        // Any previously registered callback is cleared before the new one is set.
        ViewCompat.setWindowInsetsAnimationCallback(binding.root, null)

        val androidXAnimationCallback = object : WindowInsetsAnimationCompat.Callback(
            WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP
        ) {
            override fun onEnd(animation: WindowInsetsAnimationCompat) {
                super.onEnd(animation)
                animationFinished = true
            }

            override fun onProgress(
                insets: WindowInsetsCompat,
                runningAnimations: List<WindowInsetsAnimationCompat>,
            ): WindowInsetsCompat {
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // The larger of the two is used. For example, IME 800 and bars 48 give 800, while
                // IME 0 and bars 48 give 48.
                bottomInset = imeInsets.bottom.takeIf { it > systemInsets.bottom } ?: systemInsets.bottom

                with(binding.root) {
                    val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    // Left and right keep their current margins. Only top and bottom follow the
                    // insets on each frame.
                    marginLayoutParams.setMargins(
                        marginLayoutParams.leftMargin,
                        topInset,
                        marginLayoutParams.rightMargin,
                        bottomInset
                    )
                    layoutParams = marginLayoutParams
                }
                return insets
            }

            override fun onStart(
                animation: WindowInsetsAnimationCompat,
                bounds: WindowInsetsAnimationCompat.BoundsCompat,
            ): WindowInsetsAnimationCompat.BoundsCompat {
                animationFinished = false
                return super.onStart(animation, bounds)
            }
        }

        ViewCompat.setWindowInsetsAnimationCallback(binding.root, androidXAnimationCallback)
    }

    private fun setupInsets() {
        // With decor fitting disabled, the window draws behind the system bars, so the listener
        // below must apply the margins itself.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, this)

        setupKeyboardAnimationCallback()
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        leftInset = systemInsets.left
        topInset = systemInsets.top
        rightInset = systemInsets.right

        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // If bottomInset matches neither the current IME nor bar value, it is stale and gets
        // recomputed below as their maximum.
        val isAllowProcess = bottomInset == imeInsets.bottom || bottomInset == systemBarInsets.bottom
        // This covers an animation that has finished while the keyboard was last reported shown
        // but the bottom still equals the bar inset. It forces the recheck at 169.
        val needProcess = animationFinished && keyboardState.value is KeyboardState.Shown &&
            bottomInset == systemBarInsets.bottom

        if (isAllowProcess.not()) {
            bottomInset =
                imeInsets.bottom.takeIf { it > systemBarInsets.bottom } ?: systemBarInsets.bottom
        }

        if (bottomInset == 0 || needProcess) {
            // A nonzero IME height wins. For example, on a first pass with bottomInset 0, IME 0
            // and bars 48 give 48.
            bottomInset = imeInsets.bottom.takeIf { it != 0 } ?: systemBarInsets.bottom
        }

        view.apply {
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(leftInset, topInset, rightInset, bottomInset)
            layoutParams = marginLayoutParams
        }

        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            // The emit is launched asynchronously in lifecycleScope, so keyboardState.value can
            // still hold the old state right after this returns. StateFlow skips equal values, so
            // collectors see only changes.
            lifecycleScope.launch { mutableKeyboardState.emit(KeyboardState.Shown) }
        } else {
            lifecycleScope.launch { mutableKeyboardState.emit(KeyboardState.Hidden) }
        }

        return insets
    }

    /**
     * Closes the keyboard if it is shown and then executes the action.
     *
     * @param action action to execute
     */
    suspend fun executeWithHideKeyboard(action: () -> Unit) {
        // This relies on the last emitted state, not on querying the window.
        if (keyboardState.value is KeyboardState.Shown) {
            KeyboardUtils.hideKeyboard(binding.root)
            // A fixed 200 ms pause follows the hide request before the action runs. No pause
            // occurs when the keyboard is not shown.
            delay(200)
        }
        action.invoke()
    }
}
