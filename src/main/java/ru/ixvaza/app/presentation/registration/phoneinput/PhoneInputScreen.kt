/*
 * Draws the phone login and registration screen without holding any state: every text, flag and
 * provider entry comes from PhoneInputState, and every user action goes out through a callback. A
 * custom Layout puts the top bar at the top and places the content column below it. The gap above
 * the content shrinks as the animated keyboard inset grows. The snackbar host sits over everything
 * at the bottom and is lifted above the keyboard, and the caller's FocusRequester is attached to
 * the phone field.
 */
package ru.ixvaza.app.presentation.registration.phoneinput

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import dimens.pxToDp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.registration.phoneinput.component.Auths
import ru.ixvaza.app.presentation.registration.phoneinput.component.PersonalData
import ru.ixvaza.app.presentation.registration.phoneinput.component.PhoneInputTopBar
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.buttons.tpButton
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import state.PhoneInputState
import textfield.defaultTextFieldColors
import ru.ixvaza.compose.theme.AppTheme

/**
 * Экран авторизации и регистрации
 *
 * @param modifier модификатор отображения
 * @param state состояние
 * @param snackBarState состояние отображения снэкбара
 * @param phoneFocusRequester реквестер фокуса ввода номера телефона
 * @param backClick нажатие на кнопку обратно
 * @param onSkipClick обработка нажатия на пропустить
 * @param onPhoneChanged реакция на изменение текста в поле ввода номера телефона
 * @param sendClick нажатие на кнопку отправки номера телефона
 * @param personalDataLinkClick нажатие на ссылку политики по обработке данных
 * @param onYandexClick обработчик нажатия кнопки авторизации через яндекс
 * @param onTinkoffClick обработчик нажатия кнопки авторизации через тинькофф
 */
@Composable
internal fun PhoneInputScreen(
    modifier: Modifier = Modifier,
    state: PhoneInputState,
    snackBarState: TPSnackbarHostState,
    phoneFocusRequester: FocusRequester,
    backClick: () -> Unit,
    onSkipClick: () -> Unit,
    onPhoneChanged: (String) -> Unit,
    sendClick: () -> Unit,
    personalDataLinkClick: () -> Unit,
    onYandexClick: () -> Unit,
    onTinkoffClick: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // System back runs the same backClick that the top bar back button uses.
    BackHandler(onBack = backClick)
    // This is the keyboard's bottom inset in dp, animated toward its current value. It is 0 while
    // the keyboard is hidden and grows as the keyboard opens, and the layout below reads it to
    // shrink the top gap.
    val bottomPadding = animateDpAsState(
        targetValue = WindowInsets
            .ime
            .getBottom(LocalDensity.current)
            .pxToDp(),
        label = "ime",
    ).value

    // The status and navigation bar padding here means the constraints given to the Layout already
    // exclude the system bars.
    Box(
        modifier = modifier
            .background(AppTheme.colors.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // The measure block indexes its children by position: measurables[0] must be the top bar
        // and measurables[1] the Column. Adding or reordering top-level children would break that.
        Layout(
            content = {
                PhoneInputTopBar(
                    modifier = Modifier.fillMaxWidth(),
                    title = state.toolbarTitle,
                    showBack = state.showBack,
                    onBackClick = backClick,
                    onSkipClick = onSkipClick,
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // title, subtitle and sendText in state are string resource ids, resolved
                    // here.
                    Text(
                        text = stringResource(state.title),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.headline,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = stringResource(state.subtitle),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // The field only shows state.phone, so typed text appears once the owner of
                    // onPhoneChanged updates the state.
                    TPTextField(
                        value = state.phone,
                        onValueChange = onPhoneChanged,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(phoneFocusRequester),
                        label = stringResource(R.string.phone_input_hint),
                        singleLine = true,
                        colors = defaultTextFieldColors(),
                        keyboardOptions = remember {
                            // The options are remembered with no key, so they are built once per
                            // composition.
                            KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done)
                        },
                        keyboardActions = remember(keyboardController) {
                            // The actions are rebuilt only when the keyboard controller changes.
                            // Done hides the keyboard and clears focus with force=true so the
                            // field loses focus.
                            KeyboardActions(
                                onDone = {
                                    keyboardController?.hide()
                                    focusManager.clearFocus(force = true)
                                },
                            )
                        },
                        clearable = true,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // Whether the button is enabled and whether it shows loading both come from
                    // state. A press goes to sendClick.
                    tpButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(state.sendText),
                        enabled = state.sendEnabled,
                        loading = state.sendLoading,
                        onClick = sendClick,
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    PersonalData(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = personalDataLinkClick,
                    )
                    // The 64dp gap and the auth row appear only when at least one provider is
                    // visible. Auths receives both provider states.
                    if (state.yandexAuth.visible || state.tinkoffAuth.visible) {
                        Spacer(modifier = Modifier.height(64.dp))
                        Auths(
                            modifier = Modifier.fillMaxWidth(),
                            yandex = state.yandexAuth,
                            tinkoff = state.tinkoffAuth,
                            onYandexClick = onYandexClick,
                            onTinkoffClick = onTinkoffClick,
                        )
                    }
                }
            },
        ) { measurables, constraints -> // Измеряем top bar и content
            val topBar = measurables[0].measure(constraints)
            // The content is measured with unbounded height, so the Column keeps its natural
            // height even when that is taller than the space left.
            val content = measurables[1].measure(constraints.copy(maxHeight = Constraints.Infinity))
            // Отступ контента сверху уменьшается по мере появления клавиатуры
            val maxPadding = 128.dp
            // With maxPadding at 128dp, a hidden keyboard gives 128dp and a 100dp inset gives
            // 28dp. A 300dp inset would give -172dp, so the value is clamped to 0 px.
            val padding = (maxPadding - bottomPadding)
                .roundToPx()
                .coerceAtLeast(0)

            // The layout always takes the full incoming size, whatever size the content has.
            layout(constraints.maxWidth, constraints.maxHeight) { // Top bar вверху
                topBar.placeRelative(0, 0)

                // freeSpace is the height left below the top bar. For example, maxHeight 800 with
                // a top bar of 56 leaves 744.
                val freeSpace = constraints.maxHeight - topBar.height
                // When the content plus the gap does not fit, the gap is dropped. For example,
                // content 700 plus padding 128 is 828, which is more than 744, so the content goes
                // at y=56.
                if (content.height + padding > freeSpace) {
                    content.placeRelative(0, topBar.height)
                } else {
                    // In this branch content.height + padding <= freeSpace, so the clamp always
                    // yields padding. For example, content 400 with padding 128 gives 56 +
                    // min(344, 128) = 184.
                    content.placeRelative(
                        0,
                        topBar.height + (freeSpace - content.height).coerceAtMost(padding),
                    )
                }
            }
        }

        // The host is drawn after the Layout inside the Box, so it appears over the content.
        // imePadding keeps it above the keyboard.
        TPSnackbarHost(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(16.dp)
                .imePadding(),
            hostState = snackBarState,
        )
    }
}
