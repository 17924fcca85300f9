package ru.ixvaza.profile.notificationsettings

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import modifiers.bottomDivider
import resources.R
import ru.ixvaza.compose.base.bottomNavBarHeight
import ru.ixvaza.compose.base.bottomNavBarHeightProvider
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPModalBottomSheetLayout
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.components.loader.logoLoading
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost as TPSnackbackHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.topBar
import ru.ixvaza.profile.notificationsettings.component.EmailSheet
import ru.ixvaza.profile.notificationsettings.component.NotificationToggle
import ru.ixvaza.profile.notificationsettings.component.PushNotificationDialog
import ru.ixvaza.profile.notificationsettings.component.PushNotificationDisabled
import ru.ixvaza.profile.notificationsettings.mvi.ConfirmPushDialog
import ru.ixvaza.profile.notificationsettings.mvi.DismissPushDialog
import ru.ixvaza.profile.notificationsettings.mvi.EmailChanged
import ru.ixvaza.profile.notificationsettings.mvi.EmailSheetClosed
import ru.ixvaza.profile.notificationsettings.mvi.EmailSubmitted
import ru.ixvaza.profile.notificationsettings.mvi.NotificationsAction
import ru.ixvaza.profile.notificationsettings.mvi.NotificationsEvent
import ru.ixvaza.profile.notificationsettings.mvi.NotificationsState
import ru.ixvaza.compose.theme.AppTheme

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterialApi::class)
@Composable
private fun NotificationsScreenContent(
    modifier: Modifier = Modifier,
    state: NotificationsState,
    events: Flow<NotificationsEvent>,
    snackbarHostState: TPSnackbarHostState = remember { TPSnackbarHostState() },
    onAction: (NotificationsAction) -> Unit,
    onSetBottomNavVisibility: (Boolean) -> Unit,
) {
    val permissionLauncher = rememberLauncherForActivityResult(
        remember { ActivityResultContracts.RequestPermission() },
    ) { granted ->
        if (granted) {
            onAction(NotificationsAction.PermissionGranted)
        } else {
            onAction(NotificationsAction.PermissionDenied)
        }
    }
    // ScreenStarted fires on every ON_START, so settings are reloaded whenever the screen returns
    // to the foreground, for example after the user changes notification access in system
    // settings.
    LifecycleStartEffect(Unit) {
        onAction(NotificationsAction.ScreenStarted)
        onStopOrDispose { }
    }

    // Keyed on the events flow, so collection restarts only when a different flow is passed;
    // NotificationsScreen remembers it per view model for this reason.
    LaunchedEffect(events) {
        events.collect { event ->
            when (event) {
                is NotificationsEvent.ShowError -> {
                    // Each snackbar runs in its own child coroutine because showing one suspends
                    // until it is dismissed; awaiting it inline would hold back later events such
                    // as a permission request.
                    launch {
                        snackbarHostState.showErrorSnackbar(
                            event.message,
                        )
                    }
                }

                NotificationsEvent.PermissionRequest -> {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU);
                    // below that the request is skipped and no PermissionGranted or
                    // PermissionDenied action is sent back for it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return@collect
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    Box(
        modifier = modifier
            .background(AppTheme.colors.backgroundPrimary)
            .systemBarsPadding()
            .bottomNavBarHeightProvider(),
        contentAlignment = Alignment.Center,
    ) {
        val modalSheetState = rememberTPModalBottomSheetState(
            initialValue = if (state.sheet == null) {
                ModalBottomSheetValue.Hidden
            } else {
                ModalBottomSheetValue.Expanded
            },
            confirmValueChange = remember(state, onAction) {
                { targetState ->
                    if (targetState == ModalBottomSheetValue.Hidden) {
                        val sheet = state.sheet
                        // A swipe or scrim tap may hide the sheet only when a sheet is shown and
                        // marked closable; otherwise the change is refused and the sheet stays
                        // expanded, as while a submit is loading.
                        val shouldClose = sheet?.isClosable == true
                        if (shouldClose) {
                            // SheetHidden is sent only when the hide is accepted, so the state's
                            // sheet and the visible sheet stay in step.
                            onAction(NotificationsAction.SheetHidden)
                        }

                        shouldClose
                    } else {
                        true
                    }
                }
            },
            skipHalfExpanded = true,
        )

        val isImeVisible = WindowInsets.isImeVisible
        val isSheetExpanded = modalSheetState.currentValue == ModalBottomSheetValue.Expanded
        LaunchedEffect(isImeVisible, isSheetExpanded) {
            // The bottom nav shows only when neither the keyboard nor an expanded sheet is on
            // screen. For example, with the keyboard open for the email field, isImeVisible is
            // true and the nav is hidden even after the sheet collapses.
            onSetBottomNavVisibility(!isImeVisible && !isSheetExpanded)
        }

        if (state.showPushRequestDialog != null) {
            PushNotificationDialog(
                onConfirm = { onAction(ConfirmPushDialog) },
                onDismiss = { onAction(DismissPushDialog) },
            )
        }

        TPModalBottomSheetLayout(
            sheetState = modalSheetState,
            sheet = state.sheet,
            sheetContent = { sheet ->
                if (sheet is NotificationsState.Sheet.Email) {
                    EmailSheet(
                        email = sheet.email.value.text,
                        errorMessage = sheet.errorMessage,
                        submitEnabled = sheet.submitEnabled,
                        loading = sheet.loading,
                        onChangeEmail = { onAction(EmailChanged(it)) },
                        onSubmit = { onAction(EmailSubmitted) },
                        onClose = { onAction(EmailSheetClosed) },
                    )
                }
            },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                topBar(
                    title = stringResource(R.string.notification_settings),
                    onNavIconClick = {
                        onAction(NotificationsAction.BackClicked)
                    },
                )

                // 0 - loading, 1 - error, 2 - settings
                Crossfade(
                    targetState = when {
                        // Loading takes priority over error: while a retry is loading, the loader
                        // shows even if the previous error is still set.
                        state.isLoading -> 0
                        state.error != null -> 1
                        else -> 2
                    },
                    label = "",
                ) { currentContentModel ->
                    when (currentContentModel) {
                        0 -> {
                            logoLoading(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(
                                        bottom = bottomNavBarHeight(),
                                    ),
                            )
                        }

                        1 -> {
                            // The null check covers the crossfade: the outgoing content still
                            // composes with the newer state during the animation, and error may
                            // already be null there.
                            state.error?.let {
                                ErrorFlipperComponent(
                                    errorState = it,
                                    onRetryClick = { onAction(NotificationsAction.RetryLoading) },
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(16.dp)
                                        .padding(bottom = bottomNavBarHeight()),
                                )
                            }
                        }

                        else -> {
                            // verticalScroll comes before fillMaxSize, so the column can grow
                            // taller than the screen while the scroll area fills it; the bottom
                            // padding keeps the last row clear of the bottom nav.
                            SuccessSection(
                                modifier = Modifier
                                    .verticalScroll(rememberScrollState())
                                    .fillMaxSize()
                                    .padding(bottom = bottomNavBarHeight()),
                                state = state,
                                onAction = onAction,
                            )
                        }
                    }
                }
            }
        }

        TPSnackbackHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp),
            hostState = snackbarHostState,
        )
    }
}

@Composable
fun NotificationsScreen(
    modifier: Modifier = Modifier,
    viewModel: NotificationsViewModel,
    setBottomNavVisibility: (Boolean) -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The flow is remembered per view model so the LaunchedEffect keyed on it is not restarted by
    // recomposition.
    val events = remember(viewModel) { viewModel.events }
    NotificationsScreenContent(
        modifier = modifier,
        state = state,
        events = events,
        onAction = viewModel::handleAction,
        onSetBottomNavVisibility = setBottomNavVisibility,
    )
}

@Composable
private fun PushSection(
    state: NotificationsState,
    onAction: (NotificationsAction) -> Unit,
) {
    when (state.pushStatus) {
        NotificationStatus.ENABLED,
        NotificationStatus.DISABLED -> {
            // Tapping the row sends the inverse of the current status, while the switch sends its
            // own new value; both send the same request.
            val isEnabled = state.pushStatus == NotificationStatus.ENABLED
            NotificationToggle(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(),
                    ) {
                        onAction(NotificationsAction.SetPushNotification(!isEnabled))
                    }
                    .padding(horizontal = 16.dp)
                    .bottomDivider(AppTheme.colors.divider),
                text = stringResource(R.string.push_notification),
                isEnabled = true,
                isChecked = isEnabled,
                onCheckedChange = { onAction(NotificationsAction.SetPushNotification(it)) },
            )
        }

        // When the system has blocked notifications, no toggle is shown and the only path is the
        // system settings screen.
        NotificationStatus.DISABLED_BY_SYSTEM -> {
            PushNotificationDisabled(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                openSystemNotifications = {
                    onAction(NotificationsAction.OpenSystemSettings)
                },
            )
        }

        // With no known push status the push section shows nothing.
        null -> Unit
    }
}

@Composable
private fun SuccessSection(
    modifier: Modifier = Modifier,
    state: NotificationsState,
    onAction: (NotificationsAction) -> Unit,
) {
    Column(
        modifier = modifier.padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PushSection(
            state = state,
            onAction = onAction,
        )

        NotificationToggle(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(),
                ) {
                    // Any status other than ENABLED counts as off, so a tap on the row requests
                    // enabling.
                    onAction(NotificationsAction.SetEmailNotification(state.emailStatus != EmailStatus.ENABLED))
                }
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.email_notification),
            isEnabled = true,
            isChecked = state.sheet is NotificationsState.Sheet.Email ||
                state.emailStatus == EmailStatus.ENABLED,
            onCheckedChange = { onAction(NotificationsAction.SetEmailNotification(it)) },
        )
    }
}
