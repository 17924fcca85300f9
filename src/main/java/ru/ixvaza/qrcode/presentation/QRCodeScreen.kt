/*
 * Renders the QR code feature screen from a view model's state and forwards one-off error effects
 * to the caller. QRCodeScreen collects the state with lifecycle awareness and hands it to Screen,
 * which picks exactly one branch: loading, login prompt, error or the code itself. User taps go
 * back to the view model as QRCodeAction values. MainScreen passes sensor readings into QRCode,
 * which runs a one-time entrance animation and layers a SensorView, the framed code image and a
 * gradient border in one Box.
 */
package ru.ixvaza.qrcode.presentation

import android.graphics.Bitmap
import android.view.Gravity
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.material.Text
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.collections.listOf
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.GradientBorder
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.loader.dotsLoading
import ru.ixvaza.qrcode.presentation.mvi.QRCodeAction
import ru.ixvaza.qrcode.presentation.mvi.QRCodeEffect
import ru.ixvaza.qrcode.presentation.mvi.QRCodeState
import view.SensorView
import errors.ErrorState
import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun QRCodeScreen(
    viewModel: QRCodeViewModel,
    showError: (R12Error) -> Unit,
){
    // Keyed on the view model, so collection starts once and restarts only if a different view
    // model instance is passed; it is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is QRCodeEffect.ShowError -> showError(effect.error)
            }
        }
    }
    // The handleAction reference is passed as the action callback, so every button in the tree
    // reports to the view model without holding a reference to it.
    Screen(
        viewModel.mutableState.collectAsStateWithLifecycle(),
        viewModel::handleAction
    )
}

@Composable
private fun Screen(
    state: State<QRCodeState>,
    onAction: (QRCodeAction) -> Unit
){
    Box(
        Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues()),
        Alignment.TopStart
    ) {
        // Branch order sets priority. Loading hides everything else, and an unauthorized user sees
        // the login prompt even when an error is set. For example, isLoading=false,
        // isAuthorized=false and a non-null error shows NoAuthScreen.
        when {
            state.value.isLoading -> {
                LoadingScreen()
            }
            !state.value.isAuthorized -> {
                NoAuthScreen(onLoginClick = { onAction(QRCodeAction.Login) })
            }
            state.value.error != null -> {
                // The second null check through let gives a non-null ErrorState to pass along,
                // since the delegated value cannot be smart-cast.
                state.value.error?.let {
                    ErrorScreen(it, onRetry = { onAction(QRCodeAction.Retry) })
                }
            }
            else -> {
                // If no error is set but qrCode is still null, this branch draws nothing inside
                // the padded Box.
                state.value.qrCode?.let {
                    MainScreen(
                        it,
                        state.value.isExpanded,
                        state.value.sensorX,
                        state.value.sensorY,
                    )
                }
            }
        }
    }
}

@Composable
private fun MainScreen(bitmap: Bitmap, isExpanded: Boolean, sensorX: Float, sensorY: Float){
    // Local float states mirror the incoming readings. They start at 0f and change only when the
    // effect below copies new values in.
    val sensorXState = remember { mutableFloatStateOf(0f) }
    val sensorYState = remember { mutableFloatStateOf(0f) }

    // Restarts whenever either reading changes and copies both after composition, so QRCode sees
    // the new pair on the next recomposition.
    LaunchedEffect(sensorX, sensorY) {
        sensorXState.value = sensorX
        sensorYState.value = sensorY
    }

    Column(
        Modifier
            .fillMaxSize(),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ){
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.title),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.headline
        )
        Box(
            Modifier.fillMaxSize(),
            Alignment.Center
        ) {
            // QRCode is a BoxScope extension, so it has to be called inside a Box; it uses align
            // from that scope.
            QRCode(
                qrCode = bitmap,
                expanded = isExpanded,
                sensorX = sensorXState.value,
                sensorY = sensorYState.value
            )
        }
    }
}

@Composable
private fun LoadingScreen(){
    Box(
        Modifier.fillMaxSize(),
        Alignment.Center
    ) {
        dotsLoading(
            tintColor = AppTheme.colors.accent
        )
    }
}

@Composable
private fun NoAuthScreen(onLoginClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxSize(),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ){
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.title),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.headline
        )
        Box(
            Modifier.fillMaxSize(),
            Alignment.Center
        ) {
            Column(
                Modifier
            ){
                Image(
                    painterResource(R.drawable.illustration),
                    contentDescription = null,
                    Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    stringResource(R.string.description),
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp
                        ),
                    color = AppTheme.colors.primary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
                Spacer(Modifier.height(20.dp))
                Text(
                    stringResource(R.string.hint),
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp
                        ),
                    color = AppTheme.colors.primary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.caption
                )
                Spacer(
                    Modifier.height(24.dp))
                primaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp
                        ),
                    text = stringResource(R.string.button),
                    onClick = onLoginClick,
                )
                // The trailing 80dp spacer belongs to the centred inner column, so it lifts the
                // illustration, texts and button above the true vertical centre.
                Spacer(Modifier.height(80.dp))
            }
        }
    }
}

@Composable
private fun ErrorScreen(state: ErrorState, onRetry: () -> Unit){
    val modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp)

    // The 16dp horizontal inset is applied after fillMaxSize, so the component fills the screen
    // minus 16dp on each side.
    ErrorFlipperComponent(
        state = state,
        onRetry = onRetry,
        modifier = modifier
    )
}
@Composable
fun BoxScope.QRCode(
    qrCode: Bitmap,
    expanded: Boolean,
    sensorX: Float,
    sensorY: Float
) {
    val density = LocalDensity.current
    // Measured width of the outer Box. It stays 0.dp until the first layout pass reports a size,
    // so the SensorView and the border start with zero height.
    var qrSizeDp by remember { mutableStateOf(0.dp) }
    // Internal flag that moves the animations from their collapsed targets to their expanded ones.
    // It is separate from the expanded parameter, which only decides whether the animated values
    // are applied.
    var isExpanded by remember { mutableStateOf(false) }

    val targetScale = if (isExpanded) 1f else 0.2f
    // With the flag false on first composition, scale starts at 0.2. After the effect below sets
    // it to true, scale grows to 1 over 600ms.
    val scale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = tween(600, easing = FastOutSlowInEasing),
        label = ""
    )

    // Fades the label from 0 to 0.9 over 800ms. It never reaches full opacity while expanded is
    // true.
    val alpha by animateFloatAsState(
        targetValue = if (isExpanded) 0.9f else 0f,
        animationSpec = tween(800, easing = LinearOutSlowInEasing),
        label = ""
    )

    val offsetX by animateDpAsState(
        targetValue = if (isExpanded) 0.dp else 80.dp,
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        label = ""
    )
    val offsetY by animateDpAsState(
        targetValue = if (isExpanded) 0.dp else 300.dp,
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        label = ""
    )
    // tween(300, 500) means 300ms of motion after a 500ms delay, so the label slides up from 120dp
    // only after most of the scale and offset animation has finished.
    val offsetTop by animateDpAsState(
        targetValue = if (isExpanded) 0.dp else 120.dp,
        animationSpec = tween(300, 500, easing = FastOutSlowInEasing),
        label = ""
    )

    // Starts the appearance animation once, on first composition
    LaunchedEffect(Unit) {
        isExpanded = true
    }

    // Children are stacked in this order: the SensorView at the back, then the label and framed
    // code, then the gradient border drawn on top.
    Box(
        Modifier
            .align(Alignment.Center)
            .fillMaxWidth()
            .onGloballyPositioned {
                // onGloballyPositioned sits before padding in the chain, so it reports the full
                // width, including the 16dp insets on each side.
                with(density) {
                    qrSizeDp = it.size.width.toDp()
                }
            }
            .padding(horizontal = 16.dp)
            .offset(
                x = if (expanded) offsetX else 0.dp,
                y = if (expanded) offsetY else 0.dp
            )
            .graphicsLayer {
                scaleX = if (expanded) {scale} else 1f
                scaleY = if (expanded) {scale} else 1f
            },
            Alignment.TopStart

    ) {
        // The factory runs once per view instance. The update block runs again whenever the sensor
        // values it reads change.
        AndroidView(
            factory = { context ->
                SensorView(context).apply {
                    gravity = Gravity.CENTER
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(qrSizeDp)
                .clip(RoundedCornerShape(16.dp)),
            update = { view ->
                view.setSensorPosition(sensorY * 100, sensorX * 100)
            }
        )

        Column(
            Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.qr_code_label),
                modifier = Modifier
                    .padding(top = 32.dp)
                    .alpha(if (expanded) alpha else 1f)
                    .offset(y = if (expanded) offsetTop else 0.dp),
                color = AppTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.label
            )

            // The modifiers build layers from the outside in: outer padding, a square shape from
            // aspectRatio, a filled rounded background, a 12dp gap, a 3dp accent border, then
            // another 12dp gap before the image.
            Box(
                Modifier
                    .padding(
                        start = 26.dp,
                        top = 24.dp,
                        end = 26.dp,
                        bottom = 30.dp,
                    )
                    .aspectRatio(1f)
                    .background(
                        AppTheme.colors.primary,
                        RoundedCornerShape(24.dp)
                    )
                    .padding(12.dp)
                    .border(
                        3.dp,
                        AppTheme.colors.accent,
                        RoundedCornerShape(24.dp)
                    )
                    .padding(12.dp),
                Alignment.TopStart

            ) {
                Image(
                    qrCode.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(260.dp)
                        .align(Alignment.Center)
                )
            }
        }

        // Gradient stops fade from 20% primary alpha at both ends to fully transparent in the
        // middle, rotated by -60 degrees. The border matches the SensorView's width, height and
        // 16dp corners, so it outlines the same rectangle.
        GradientBorder(
            width = 3.dp,
            cornerRadius = 16.dp,
            colors = listOf(
                0.0f to AppTheme.colors.primary.copy(alpha = 0.2f),
                0.5f to AppTheme.colors.primary.copy(alpha = 0.0f),
                1.0f to AppTheme.colors.primary.copy(alpha = 0.2f)
            ),
            rotationAngle = -60f,
            modifier = Modifier
                .fillMaxWidth()
                .height(qrSizeDp)
        )

    }
}
