/*
 * Shows a discount-coupon signup flow inside a bottom-sheet style container, driven by a view
 * model's state and one-shot effects. The public DiscountCouponScreen collects the state with
 * lifecycle awareness and sends back presses and every UI event to viewModel.handleAction as
 * DiscountCouponAction values. It reacts to effects by dismissing, reporting a login or showing an
 * error snackbar. The private overload and Content choose a header (banner, title or spacer) and
 * one body for the current step or an error. The step composables keep no state of their own
 * except CodeIndicator, which bridges to a classic Android view.
 */
package ru.ixvaza.app.presentation.discountCoupon

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import mask.applyMask
import mask.rememberPhoneMaskTransformation
import phone.normalizePhone
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep
import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponAction
import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponEffect
import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponState
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton as tpButton
import ru.ixvaza.compose.components.code.CodeIndicatorView
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.switcher.TPSwitch
import ru.ixvaza.compose.components.text.TPReadOnlyTextField
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.repo.shared.UiState
import text.formatForDisplay
import ru.ixvaza.compose.theme.TPTheme
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Screens no taller than this many dp count as compact: the banner is hidden and some titles drop
 * to body style. For example, a 568dp screen is compact because the check is a strict
 * greater-than, while a 640dp screen shows the banner.
 */
private val CompactHeightThreshold = 568.dp

@Composable
fun DiscountCouponScreen(
    viewModel: DiscountCouponViewModel,
    dismiss: () -> Unit,
    onLoggedIn: () -> Unit
) {
    // Remembered so the same host state survives recomposition; the effect collector writes to it
    // and the TPSnackbarHost below displays it.
    val tpSnackbarHostState = remember { TPSnackbarHostState() }
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // Back presses do not close the sheet directly. They become a Close action, and the sheet is
    // dismissed only if the view model answers with a Dismiss effect.
    BackHandler {
        viewModel.handleAction(DiscountCouponAction.Close)
    }
    // Keyed on the view model, so the collector restarts only when a different instance is passed.
    // It stays active for as long as this composable remains in composition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                DiscountCouponEffect.Dismiss -> dismiss()
                DiscountCouponEffect.LoggedIn -> onLoggedIn()
                is DiscountCouponEffect.ShowMessage -> tpSnackbarHostState.showErrorSnackbar(message = effect.message)
            }
        }
    }
    // imePadding lifts the content and the snackbar above the software keyboard, because both are
    // children of this Box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .imePadding()
    ) {
        // Named arguments modifier, state and onAction select the private overload.
        // animateContentSize animates the sheet's height when the step changes.
        DiscountCouponScreen(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(TPTheme.colors.background)
                .animateContentSize(),
            state = state,
            onAction = viewModel::handleAction
        )
        // Declared after the content so it is drawn on top of it, pinned to the bottom edge.
        TPSnackbarHost(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomCenter),
            hostState = tpSnackbarHostState
        )
    }

}

/**
 * The caller's modifier is kept and fillMaxWidth is appended. The grabber comes after Content, so
 * it overlays the top of the content, including the banner.
 */
@Composable
private fun DiscountCouponScreen(
    modifier: Modifier = Modifier,
    state: DiscountCouponState,
    onAction: (DiscountCouponAction) -> Unit,
) {
    Box(
        modifier = modifier.then(Modifier.fillMaxWidth())
    ) {
        Content(
            state = state,
            onAction = onAction
        )
        BottomSheetGrabber()
    }

}

/**
 * The header is chosen by priority: the banner on any tall screen, whatever the step or error;
 * otherwise the title caption, only on the PHONE or ALREADY_PARTICIPANT step when there is no
 * error; otherwise a 10dp spacer. For example, on a 500dp screen at the INFO step only the spacer
 * appears.
 */
@Composable
private fun Content(state: DiscountCouponState, onAction: (DiscountCouponAction) -> Unit) {
    val configuration = LocalConfiguration.current
    // This is the height of the whole screen taken from the configuration, not the height of the
    // sheet.
    val screenHeight = configuration.screenHeightDp.dp
    val showBanner = screenHeight > CompactHeightThreshold
    val showCaption = !state.isError &&
        (state.step == DiscountCouponStep.PHONE ||
            state.step == DiscountCouponStep.ALREADY_PARTICIPANT)
    Column {
        when {
            showBanner -> {
                Banner()
            }

            showCaption -> {
                TextTitle()
            }

            else -> {
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
        Box(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            // An error replaces whatever step is current, and Retry is the only action it offers.
            if (state.isError) {
                Error {
                    onAction(
                        DiscountCouponAction.Retry
                    )
                }
            } else {
                // Any step value not listed below renders no body, only the header.
                when (state.step) {
                    DiscountCouponStep.PHONE -> {
                        PhoneScreen(
                            phone = state.phone,
                            isSubscribed = state.isSubscribed,
                            isLoading = state.isLoading,
                            isSubmitEnabled = state.isSubmitEnabled,
                            onAction = onAction
                        )
                    }

                    DiscountCouponStep.PHONE_VERIFY -> {
                        // A finished code reaches the view model as CodeChanged, and clearing the
                        // input sends CodeCleared.
                        PhoneVerify(
                            phone = state.phone,
                            resendTimer = state.resendTimer,
                            isResendReady = state.isResendReady,
                            error = state.error,
                            isLoading = state.isLoading,
                            onCodeCompleted = {
                                onAction(
                                    DiscountCouponAction.CodeChanged(it)
                                )
                            },
                            onCodeCleared = {
                                onAction(
                                    DiscountCouponAction.CodeCleared
                                )
                            },
                            onResend = {
                                onAction(
                                    DiscountCouponAction.Resend
                                )
                            },
                            onChangePhone = {
                                onAction(
                                    DiscountCouponAction.ChangePhone
                                )
                            }
                        )
                    }

                    DiscountCouponStep.ALREADY_PARTICIPANT -> {
                        AlreadyParticipant {
                            onAction(DiscountCouponAction.Close)
                        }
                    }

                    DiscountCouponStep.INFO -> {
                        // The focus-lost callbacks let the view model validate a field after the
                        // user leaves it, separately from validation on each keystroke.
                        InfoScreen(
                            name = state.name,
                            nameError = state.nameError,
                            email = state.email,
                            emailError = state.emailError,
                            birthDate = state.birthDate,
                            birthDateError = state.birthDateError,
                            isLoading = state.isLoading,
                            isSendEnabled = state.isSendEnabled,
                            onNameChanged = {
                                onAction(
                                    DiscountCouponAction.NameChanged(
                                        it
                                    )
                                )
                            },
                            onNameFocusLost = { onAction(DiscountCouponAction.NameFocusLost) },
                            onEmailChanged = {
                                onAction(
                                    DiscountCouponAction.EmailChanged(
                                        it
                                    )
                                )
                            },
                            onEmailFocusLost = { onAction(DiscountCouponAction.EmailFocusLost) },
                            onBirthDateClick = { onAction(DiscountCouponAction.BirthDateClick) },
                            onSend = { onAction(DiscountCouponAction.Send) }
                        )
                    }

                    DiscountCouponStep.FINISH -> {
                        FinishScreen {
                            onAction(DiscountCouponAction.Close)
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }
}

/**
 * A static error title with a full-width retry button.
 */
@Composable
private fun Error(
    onRetry: () -> Unit
) {
    Column {
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.discount_coupon_error_title),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.title
        )
        Spacer(Modifier.height(24.dp))
        tpButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.discount_coupon_error_retry),
            onClick = onRetry,
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * The change-phone link is always shown. The resend link appears when isResendReady is true;
 * otherwise the countdown text appears, but only if resendTimer is not empty. When neither
 * applies, nothing shows in that place.
 */
@Composable
private fun PhoneVerify(
    phone: String,
    resendTimer: String,
    isResendReady: Boolean,
    error: Throwable?,
    isLoading: Boolean,
    onCodeCompleted: (String) -> Unit,
    onCodeCleared: () -> Unit,
    onResend: () -> Unit,
    onChangePhone: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.sms_verify_title),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.title
        )
        Spacer(Modifier.height(12.dp))
        // Recomputed only when phone changes: the number is normalized, fitted into the +7 mask,
        // then formatted for display in the subtitle.
        val formattedPhone = remember(phone) {
            formatForDisplay(applyMask(normalizePhone(phone), "+7 (###) ###-##-##"))
        }
        Text(
            text = stringResource(R.string.sms_verify_subtitle, formattedPhone),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.body
        )
        Spacer(Modifier.height(34.dp))
        CodeIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            isLoading = isLoading,
            error = error,
            onCodeCompleted = onCodeCompleted,
            onCodeCleared = onCodeCleared
        )
        // This check and the one below are mutually exclusive, so the resend link and the
        // countdown never appear together.
        if (isResendReady) {
            Spacer(Modifier.height(34.dp))
            Text(
                text = stringResource(R.string.sms_verify_resend_ready),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = onResend
                    ),
                color = TPTheme.colors.accent,
                style = TPTheme.typography.body
            )
        }
        if (!isResendReady && resendTimer.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))
            Text(
                text = resendTimer,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = TPTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = TPTheme.typography.body
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.discount_coupon_change_phone_number),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onChangePhone
                ),
            color = TPTheme.colors.textSecondary,
            style = TPTheme.typography.body
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Maps isLoading and error to a UiState by priority: loading first, then error, then success. For
 * example, isLoading = true with a non-null error still gives loading. The last state pushed is
 * stored in indicatorState, and the view receives a result only when the new state differs from
 * it.
 */
@Composable
private fun CodeIndicator(
    modifier: Modifier,
    isLoading: Boolean,
    error: Throwable?,
    onCodeCompleted: (String) -> Unit,
    onCodeCleared: () -> Unit
) {
    // Survives recomposition but resets when this composable leaves composition, for example when
    // the step changes.
    var indicatorState by remember { mutableStateOf(CodeIndicatorState()) }
    // Keyed on both inputs, so the same UiState instance is reused until isLoading or error
    // changes.
    val newState = remember(isLoading, error) {
        when {
            isLoading -> UiState.loading<Unit>()
            error != null -> UiState.error<Unit>(error)
            else -> UiState.success(Unit)
        }
    }
    // The view only gets a new result when it differs from the last one shown
    val shouldShowResult = indicatorState.value != newState
    if (shouldShowResult) {
        // Writing state during composition schedules another pass. In that pass the comparison is
        // false, so update does not push the same result to the view a second time.
        indicatorState = indicatorState.copy(value = newState)
    }
    // The code callbacks are assigned only in factory, which runs when the view is created. update
    // does not reassign them and only forwards a changed result.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            CodeIndicatorView(context).apply {
                showKeyboardAfterLoading = false
                this.onCodeCompleted = onCodeCompleted
                this.onCodeCleared = onCodeCleared
            }
        },
        update = { codeView ->
            if (shouldShowResult) codeView.showResult(newState)
        }
    )
}

/**
 * A finish message and one button; the caller turns its click into a Close action.
 */
@Composable
private fun FinishScreen(
    onFine: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.discount_coupon_finish_title),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.title
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.discount_coupon_finish_description),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.body
        )
        Spacer(Modifier.height(16.dp))
        tpButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.discount_coupon_already_fine),
            onClick = onFine
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * A stateless form. Every value and error comes from the caller, and a non-empty error string
 * marks its field as invalid. While loading, the text fields are disabled and the send button
 * shows progress. Whether the button is enabled depends only on isSendEnabled.
 */
@Composable
private fun InfoScreen(
    name: String,
    nameError: String,
    email: String,
    emailError: String,
    birthDate: LocalDate?,
    birthDateError: String,
    isLoading: Boolean,
    isSendEnabled: Boolean,
    onNameChanged: (String) -> Unit,
    onNameFocusLost: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onEmailFocusLost: () -> Unit,
    onBirthDateClick: () -> Unit,
    onSend: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val enabled = !isLoading
    val isTallScreen = LocalConfiguration.current.screenHeightDp.dp > CompactHeightThreshold
    // On compact screens the title uses body style to save vertical space.
    val titleStyle = if (isTallScreen) TPTheme.typography.title else TPTheme.typography.body
    // Consumes what the inner scroll leaves over, except fling-driven scroll
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Only offsets left over after the inner scroll are claimed. During a fling they are
             * returned as zero, so ancestors still receive that remainder.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                if (source == NestedScrollSource.Fling) Offset.Zero else available

            /**
             * Claims none of the velocity before the fling, so the inner scroll gets all of it
             * first.
             */
            override suspend fun onPreFling(available: Velocity): Velocity = Velocity.Zero

            /**
             * Claims whatever velocity the inner scroll could not use, so ancestors above this
             * connection receive none of it.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = available
        }
    }
    // The outer Column carries the connection, and the inner verticalScroll Column is the child
    // whose leftover scroll it intercepts.
    Column(
        modifier = Modifier.nestedScroll(nestedScrollConnection)
    ) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.discount_coupon_info_title),
                color = TPTheme.colors.textPrimary,
                style = titleStyle
            )
            Spacer(Modifier.height(12.dp))
            // NameFocusLost is sent whenever the reported focus state is not focused. Next on the
            // keyboard moves focus down to the email field.
            TPTextField(
                value = name,
                onValueChange = onNameChanged,
                modifier = Modifier.onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        onNameFocusLost()
                    }
                },
                enabled = enabled,
                label = stringResource(R.string.discount_coupon_your_name),
                isError = nameError.isNotEmpty(),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                trailingIconRes = R.drawable.ic_asterisk
            )
            Spacer(Modifier.height(16.dp))
            // Done clears focus. That reaches the onFocusChanged handler here, which then sends
            // EmailFocusLost.
            TPTextField(
                value = email,
                onValueChange = onEmailChanged,
                modifier = Modifier.onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        onEmailFocusLost()
                    }
                },
                enabled = enabled,
                label = stringResource(R.string.discount_coupon_your_email),
                isError = emailError.isNotEmpty(),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() }
                ),
                trailingIconRes = R.drawable.ic_asterisk
            )
            Spacer(Modifier.height(16.dp))
            // Formats the date as day.month.year, so 5 March 1990 becomes 05.03.1990. A null date
            // gives an empty string. The text is recomputed only when birthDate changes.
            val dateLabel = remember(birthDate) {
                birthDate
                    ?.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
                    .orEmpty()
            }
            // This field gets no enabled flag. A click always clears focus, so any pending
            // focus-lost on the name or email field fires, but the picker is requested only when
            // the form is not loading.
            TPReadOnlyTextField(
                value = dateLabel,
                label = stringResource(R.string.discount_coupon_date_of_birth),
                supportingText = birthDateError,
                isError = birthDateError.isNotEmpty(),
                iconRes = R.drawable.ic_asterisk,
                onClick = {
                    focusManager.clearFocus()
                    if (enabled) {
                        onBirthDateClick()
                    }
                }
            )
            Spacer(Modifier.height(16.dp))
            // The button stays visible while loading so its progress indicator can show. Whether
            // it is enabled depends only on isSendEnabled.
            tpButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.discount_coupon_send_discount),
                enabled = isSendEnabled,
                isLoading = isLoading,
                onClick = onSend
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Tells the user they already take part; the caller turns the button click into Close. The title
 * shrinks to body style on compact screens.
 */
@Composable
private fun AlreadyParticipant(
    onFine: () -> Unit
) {
    val isTallScreen = LocalConfiguration.current.screenHeightDp.dp > CompactHeightThreshold
    val titleStyle = if (isTallScreen) TPTheme.typography.title else TPTheme.typography.body
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.discount_coupon_already_participant_title),
            color = TPTheme.colors.textPrimary,
            style = titleStyle
        )
        Spacer(Modifier.height(16.dp))
        tpButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.discount_coupon_already_fine),
            onClick = onFine,
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * A decorative image with no content description, cropped to fill the full width.
 */
@Composable
private fun Banner() {
    Image(
        modifier = Modifier.fillMaxWidth(),
        painter = painterResource(R.drawable.image_discount_coupon),
        contentDescription = null,
        contentScale = ContentScale.Crop
    )
}

/**
 * The text field reports the raw input as PhoneChanged. The phone mask is only a visual
 * transformation, so state.phone holds the unformatted text. Disabling the field while loading
 * blocks edits during submission.
 */
@Composable
private fun PhoneScreen(
    phone: String,
    isSubscribed: Boolean,
    isLoading: Boolean,
    isSubmitEnabled: Boolean,
    onAction: (DiscountCouponAction) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val enabled = !isLoading
    Column {
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.discount_coupon_subscribe),
            modifier = Modifier.fillMaxWidth(),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.body
        )
        Spacer(Modifier.height(16.dp))
        TPTextField(
            value = phone,
            onValueChange = { phoneRaw -> onAction(DiscountCouponAction.PhoneChanged(phoneRaw)) },
            enabled = enabled,
            label = stringResource(R.string.phone_input_hint),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() }
            ),
            visualTransformation = rememberPhoneMaskTransformation()
        )
        Spacer(Modifier.height(16.dp))
        // The switch sends SubscribedChanged with its new value, and tapping the agreement text
        // sends PersonalData.
        Agreement(
            checked = isSubscribed,
            onPersonalData = {
                onAction(DiscountCouponAction.PersonalData)
            },
            onCheckedChange = { value ->
                onAction(DiscountCouponAction.SubscribedChanged(value))
            }
        )
        Spacer(Modifier.height(16.dp))
        // Forward is enabled only when the view model sets isSubmitEnabled. While loading, the
        // button shows progress.
        tpButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.discount_coupon_forward),
            enabled = isSubmitEnabled,
            isLoading = isLoading,
            onClick = { onAction(DiscountCouponAction.Forward) }
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * The click handler ignores the character offset, so a tap anywhere in the text, not only on the
 * accented part, sends PersonalData.
 */
@Composable
private fun Agreement(
    checked: Boolean,
    onPersonalData: () -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ClickableText(
            text = buildAgreementText(),
            modifier = Modifier.weight(1f),
            style = TPTheme.typography.body,
            onClick = {
                onPersonalData()
            }
        )
        Spacer(Modifier.width(16.dp))
        TPSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * Composable because it reads string resources and theme colors. It builds a primary-colored first
 * part, a space, then an accented second part wrapped in a personal_data annotation.
 */
@Composable
private fun buildAgreementText(): AnnotatedString = buildAnnotatedString {
    withStyle(SpanStyle(color = TPTheme.colors.textPrimary)) {
        append(stringResource(R.string.discount_coupon_agreement_1))
    }
    append(" ")
    pushStringAnnotation(tag = "personal_data", annotation = "personal_data")
    withStyle(SpanStyle(color = TPTheme.colors.accent)) {
        append(stringResource(R.string.discount_coupon_agreement_2))
    }
    // Closes the annotation pushed above. Without it, the annotation would stay open to the end of
    // the text.
    pop()
}

/**
 * The phone-step title, used as the header only when the banner is hidden, with its own horizontal
 * and top padding.
 */
@Composable
private fun TextTitle() {
    Box(
        modifier = Modifier.padding(start = 16.dp, top = 18.dp, end = 16.dp),
    ) {
        Text(
            text = stringResource(R.string.discount_coupon_phone_title),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.title
        )
    }
}
