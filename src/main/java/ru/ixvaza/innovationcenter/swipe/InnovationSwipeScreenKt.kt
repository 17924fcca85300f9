/*
 * Renders a swipe-to-unlock screen in which the lock view's progress callback drives the
 * background, the logo's size and rotation, and the haptic pulses. The view model supplies the
 * lock label through its state flow, while the progress, lock and animation flags live in
 * remembered Compose state. When progress reaches exactly 1, the screen unlocks, starts a
 * transaction with the cart config if a use case was passed in, and reports completion to the view
 * model. Once the background signals that its animation has ended, the text and the lock view fade
 * out over 1.5 seconds.
 */
package ru.ixvaza.innovationcenter.swipe

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import model.InnovationSwipeAction
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.innovationcenter.swipe.views.InnovationCircleLogoView
import ru.ixvaza.innovationcenter.swipe.views.InnovationLockView
import ru.ixvaza.innovationcenter.swipe.views.anim.MiddleBackground
import t.a0_2
import ru.ixvaza.compose.theme.AppTheme
import trx.CartConfig
import trx.ResourceIds
import trx.StartTrxUseCase

@Composable
public fun InnovationSwipeScreen(
    viewModel: InnovationSwipeViewModel,
    startTrxUseCase: StartTrxUseCase?
) {
    val context = LocalContext.current
    // The vibrator is looked up again on every recomposition and handed to vibrateForProgress on
    // each progress update.
    val vibration = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    val store by viewModel.mutableState.collectAsStateWithLifecycle()
    // Remembered state survives recomposition but not configuration changes, so progress goes back
    // to 0 and the lock re-engages if the activity is recreated.
    var progress by remember { mutableFloatStateOf(0f) }
    var isAnimatePlaying by remember { mutableStateOf(false) }
    var isLocked by remember { mutableStateOf(true) }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background),
    ) {

        val (topBar, logo, text, lockView) = createRefs()

        MiddleBackground(
            countPercent = progress,
            isPlayedAnim = isAnimatePlaying,
            animationFinished = { isAnimatePlaying = true }
        )

        TPTopBar(
            modifier = Modifier
                .constrainAs(topBar) {
                    top.linkTo(parent.top, 36.dp)
                },
            title = "",
            onBackClick = { viewModel.onAction(InnovationSwipeAction.Back) }
        )

        // The logo grows with progress and turns by progress times 120 degrees, so at progress 1
        // it has rotated 120 degrees.
        InnovationCircleLogoView(
            modifier = Modifier
                .constrainAs(logo) {
                    top.linkTo(parent.top, 100.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            size = progress,
            showRobik = isAnimatePlaying,
            rotation = (progress * 360f / 3).toInt()
        )

        // Targets 0 once the background's finish callback has set the flag, and the same value is
        // applied to both the text and the lock view.
        val animatedAlpha by animateFloatAsState(
            targetValue = if (isAnimatePlaying) 0f else 1f,
            animationSpec = tween(durationMillis = 1500, easing = a0_2.c()),
        )
        InnovationText(
            modifier = Modifier
                .constrainAs(text) {
                    // The negative margin pulls the text 54 dp above the logo's bottom edge, so
                    // the two overlap.
                    top.linkTo(logo.bottom, (-54).dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .alpha(animatedAlpha)
        )

        InnovationLockView(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
                .padding(bottom = 24.dp)
                .constrainAs(lockView) {
                    bottom.linkTo(parent.bottom)
                }
                .alpha(animatedAlpha),
            text = store.text,
            locked = isLocked,
            progress = { p ->
                progress = p
                vibrateForProgress(vibration, p)
                if (p == 1f) {
                    // Reached only when the lock view reports exactly 1f, because the float
                    // comparison is exact.
                    isLocked = false
                    startTrxUseCase?.execute(CartConfig)
                    viewModel.onAction(InnovationSwipeAction.Completed)
                }
            },
            locked_click = { viewModel.onAction(InnovationSwipeAction.LockClick) }
        )
    }
}

@Composable
fun InnovationText(modifier: Modifier) {
    Text(
        text = stringResource(id = ResourceIds.innovationText),
        modifier = modifier
            .padding(horizontal = 16.dp),
        color = LocalTPColors.current.textPrimary,
        textAlign = TextAlign.Center,
        style = LocalTPTypography.current.body
    )
}

// Pulses get longer and stronger as the swipe advances; vibration stops once it is complete.
fun vibrateForProgress(vibrator: Vibrator, progress: Float) {
    // Cancelling instead of sending one last pulse leaves the device silent once the swipe
    // completes.
    if (progress >= 1f) {
        vibrator.cancel()
        return
    }

    // Squaring keeps the feedback weak early on. At progress 0.5, normalized is 0.25, the pulse
    // lasts 35 ms, and the amplitude is (1 + 63.5).toInt() = 64, times 0.3, which truncates to 19.
    val normalized = progress * progress
    val durationMs = (10f + (normalized * 100f)).toLong()
    val amplitude = (1 + normalized * 254).toInt() * 0.3
    // At progress 0 the amplitude works out to 0, so coerceIn raises it to 1, the lowest explicit
    // amplitude that createOneShot accepts.
    vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude.toInt().coerceIn(1, 255)))
}
